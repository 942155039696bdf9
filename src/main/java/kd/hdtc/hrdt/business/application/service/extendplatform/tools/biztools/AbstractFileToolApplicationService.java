/*
 * Generates the forms and info-group-page registrations for one biz model from a list of file
 * settings, as a template that subclasses fill in. For each setting, a subclass supplies the form
 * numbers, the form keys for its biz type, the register number and a register existence check. The
 * effect method collects every problem first and writes nothing unless the whole batch passes.
 * Only then does it save the metadata and the registers. Any RuntimeException, and any collected
 * error, ends in the same failed result, with metaContent cleared and status "0".
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 档案工具生成变更效果：按档案设置生成表单并注册信息组页面，任一编码已存在时不生成
 */
public abstract class AbstractFileToolApplicationService {

    /**
     * 注册到信息组页面的档案设置
     */
    private static final List<String> SETTING_FIELDS = Arrays.asList("filetype", "biztype", "pcview", "employeemobileview", "employeepcview",
            "region", "isbatchmenu", "personfileviews", "pcfileviews", "cadrefileviews");

    /**
     * Built through ServiceFactory, which runs a fresh supplier call for each lookup, so every
     * instance of a subclass holds its own metadata service.
     */
    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);

    /**
     * Bound to entity hrdt_infogrouppageregister; used both to build blank register rows and to
     * save them.
     */
    private final CommonServiceImpl infoGroupPageRegisterService = new CommonServiceImpl("hrdt_infogrouppageregister");

    /**
     * 生成变更效果
     *
     * @param bizModel 业务模型
     * @param settings 档案设置，每个设置注册一个信息组页面
     * @return 结果
     */
    protected ToolResultBo effect(DynamicObject bizModel, List<DynamicObject> settings) {
        ToolResultBo toolResultBo = new ToolResultBo();
        try {
            // The main entity number of the biz model feeds every number the subclass generates.
            String entityNumber = bizModel.getString("mainentity.number");
            List<DynamicObject> metaDatas = new ArrayList<>(16);
            List<DynamicObject> registers = new ArrayList<>(settings.size());
            List<String> errors = new ArrayList<>(4);
            for (int i = 0; i < settings.size(); i++) {
                DynamicObject setting = settings.get(i);
                String bizType = setting.getString("biztype");
                long fileTypeId = setting.getLong("filetype.id");
                Map<String, String> numbers = generateNumbers(entityNumber, fileTypeId);
                // A suffix appears only when there is more than one setting: with two settings the
                // first one's "pagebase" key becomes "pagebase_1" and the second one's
                // "pagebase_2", while a single setting keeps plain "pagebase". This keeps the
                // metaContent keys of different settings apart.
                String keySuffix = settings.size() > 1 ? "_" + (i + 1) : "";
                // If generateNumbers returned null for this setting, numbers.get throws
                // NullPointerException, and the catch below turns it into a failed result.
                for (String formKey : getFormKeys(bizType)) {
                    String number = numbers.get(formKey);
                    metaDatas.add(metadataDomainService.newMetaData(number, bizModel.getString("name")));
                    toolResultBo.getMetaContent().put(formKey + keySuffix, number);
                }
                String registerNumber = generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
                // A register that already exists is recorded as an error but the loop carries on,
                // so one failure message can list every conflict in the batch.
                if (isExistInfoGroupPageRegister(registerNumber)) {
                    errors.add(String.format(Locale.ROOT, ResManager.loadKDString("信息组页面%s已注册，不能重复注册。",
                            "AbstractFileToolApplicationService_0", "hdtc-hrdt-business"), registerNumber));
                }
                DynamicObject register = infoGroupPageRegisterService.generateEmptyDynamicObject();
                // Only settings that are non-null are copied, so the blank register keeps its own
                // values for any that are absent.
                SETTING_FIELDS.stream().filter(field -> setting.get(field) != null).forEach(field -> register.set(field, setting.get(field)));
                register.set("number", registerNumber);
                register.set("bizmodel", bizModel);
                registers.add(register);
            }
            // Every pre-generated form number, gathered from metaContent, is checked for existence
            // in one batch call after the loop.
            metadataDomainService.isExistMetaData(toolResultBo.getMetaContent().values()).forEach((number, exist) -> {
                if (exist) {
                    errors.add(String.format(Locale.ROOT, ResManager.loadKDString("预生成的%s实体编码已存在",
                            "AbstractFileToolApplicationService_1", "hdtc-hrdt-business"), number));
                }
            });
            // Errors are joined with ";", so two conflicts give "msgA;msgB". Nothing has been
            // saved at this point.
            if (!errors.isEmpty()) {
                return fail(toolResultBo, String.join(";", errors));
            }
            // Metadata is saved before the registers. A RuntimeException from either save reaches
            // the catch below and yields a failed result, and nothing in this method undoes an
            // earlier save.
            metadataDomainService.saveMetaData(metaDatas.toArray(new DynamicObject[0]));
            infoGroupPageRegisterService.save(registers.toArray(new DynamicObject[0]));
            toolResultBo.setEffectiveStatus("2");
            // Register ids are read only after the save above.
            toolResultBo.addData("hrdt_infogrouppageregister", registers.stream().map(register -> register.getLong("id")).collect(Collectors.toList()));
        } catch (RuntimeException ex) {
            // The message of the caught exception becomes the error text as it is, even if it is
            // null.
            return fail(toolResultBo, ex.getMessage());
        }
        return toolResultBo;
    }

    /**
     * Clears metaContent so that a failed result never carries form numbers that were not saved.
     */
    private ToolResultBo fail(ToolResultBo toolResultBo, String errorMsg) {
        toolResultBo.getMetaContent().clear();
        toolResultBo.setEffectiveStatus("0");
        toolResultBo.setErrorMsg(errorMsg);
        return toolResultBo;
    }

    /**
     * 主实体的各表单编码：表单用途-编码
     */
    protected abstract Map<String, String> generateNumbers(String entityNumber, long fileTypeId);

    /**
     * 业务类型要生成的表单用途
     */
    protected abstract List<String> getFormKeys(String bizType);

    /**
     * Gives the number under which the info group page for this entity, biz type and file type is
     * registered.
     */
    protected abstract String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId);

    /**
     * Tells whether a register with this number already exists. A true result makes effect fail
     * before anything is saved.
     */
    protected abstract boolean isExistInfoGroupPageRegister(String number);
}
