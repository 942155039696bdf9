/*
 * Generates batch-maintenance forms for one main entity and, on request, a person info classify
 * config row. Numbers come from the mass-maintenance number generator. The method checks every
 * number for existing metadata, then checks for an existing classify config when one is requested.
 * Either conflict returns status "0" with nothing saved. The metadata check comes first, so when
 * both conflict only the metadata error is reported. There is no catch here, so exceptions from
 * the services propagate to the caller rather than becoming a "0" result.
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonMassMaintenanceApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.ext.IPersonInfoClassifyCnfEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl.MassMaintenanceNumberGenerateDomainServiceImpl;

/**
 * hdtc-hrdt-business
 * 人员批量信息维护工具应用服务：生成批量维护表单及人员信息分类配置，任一已存在时不生成
 */
public class PersonMassMaintenanceApplicationServiceImpl implements IPersonMassMaintenanceApplicationService {

    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);

    private final IPersonInfoClassifyCnfEntityService personInfoClassifyCnfEntityService = ServiceFactory.getService(IPersonInfoClassifyCnfEntityService.class);

    /**
     * Bound to entity hrdt_personinfoclassifycnf; creates and saves the classify config row.
     */
    private final CommonServiceImpl personInfoClassifyCnfService = new CommonServiceImpl("hrdt_personinfoclassifycnf");

    @Override
    public ToolResultBo generateMassMaintenanceInfoByNumber(String entityNumber, long bizModelId, boolean isGenerateClassifyConfig) {
        ToolResultBo toolResultBo = new ToolResultBo();
        // The number generator is constructed directly rather than through ServiceFactory. Only
        // the map for this one source number is kept; a missing entry leaves numbers null and the
        // next line throws.
        Map<String, String> numbers = new MassMaintenanceNumberGenerateDomainServiceImpl()
                .generateMulBySourceNumber(Collections.singleton(entityNumber)).get(entityNumber);
        // Keeps only the numbers whose existence flag is true. All of them are joined with ","
        // into a single message, such as "A,B" when two exist.
        List<String> existNumbers = metadataDomainService.isExistMetaData(numbers.values()).entrySet().stream()
                .filter(Map.Entry::getValue).map(Map.Entry::getKey).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(existNumbers)) {
            toolResultBo.setEffectiveStatus("0");
            toolResultBo.setErrorMsg(String.format(Locale.ROOT, ResManager.loadKDString("预生成的%s实体编码已存在",
                    "PersonMassMaintenanceApplicationService_0", "hdtc-hrdt-business"), String.join(",", existNumbers)));
            return toolResultBo;
        }
        // The classify config lookup runs only when one is requested. Any original data already
        // stored under this entity number as source key blocks generation.
        if (isGenerateClassifyConfig && CollectionUtils.isNotEmpty(personInfoClassifyCnfEntityService.queryOriginalDataBySourceKey(Collections.singletonList(entityNumber)))) {
            toolResultBo.setEffectiveStatus("0");
            toolResultBo.setErrorMsg(ResManager.loadKDString("该业务模型实体在【人员信息】-【信息批量维护】中已存在，请检查",
                    "PersonMassMaintenanceApplicationService_1", "hdtc-hrdt-business"));
            return toolResultBo;
        }
        // Each form is named with the entity number itself, not the biz model's name.
        metadataDomainService.saveMetaData(numbers.values().stream().map(number -> metadataDomainService.newMetaData(number, entityNumber))
                .toArray(DynamicObject[]::new));
        // metaContent is filled only after the save has returned, so a save that throws leaves the
        // result without numbers.
        toolResultBo.getMetaContent().putAll(numbers);
        if (isGenerateClassifyConfig) {
            DynamicObject classifyConfig = personInfoClassifyCnfService.generateEmptyDynamicObject();
            classifyConfig.set("sourcekey", entityNumber);
            // bizmodel is set from the bare id, not from a loaded object.
            classifyConfig.set("bizmodel", bizModelId);
            personInfoClassifyCnfService.save(new DynamicObject[]{classifyConfig});
            // The id is read after the save and recorded under hrdt_personinfoclassifycnf.
            toolResultBo.addData("hrdt_personinfoclassifycnf", Collections.singletonList(classifyConfig.getLong("id")));
        }
        // Status "2" is set even when no classify config was requested.
        toolResultBo.setEffectiveStatus("2");
        return toolResultBo;
    }
}
