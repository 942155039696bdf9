/*
 * Rejects registering a person file for a record whose info-group page register already exists.
 * For each record the domain service builds a register number from the business model's main
 * entity number, the business type and the file type id. It then checks whether that number
 * exists, and a hit adds one error naming the business model. The record itself carries the
 * business type and file type, so there is one check per record rather than one per entry row.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;

/**
 * 人员档案重复注册校验
 */
public class PersonFileToolRepeatRegisterValidator extends HDTCDataBaseValidator {
    private final IPersonFileToolDomainService iPersonFileToolDomainService = ServiceFactory.getService(IPersonFileToolDomainService.class);
    /**
     * %s takes the business model name.
     */
    private final String repeatRegisterErrorMsg = ResManager.loadKDString("“名称” 值 %s 已注册，不能重复注册。",
            "PersonFileToolSaveValidate_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        repeatRegisterValidate();
    }

    /**
     * 注册校验
     */
    protected void repeatRegisterValidate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            String bizType = dyn.getString("biztype");
            String entityNumber = dyn.getString("bizmodel.mainentity.number");
            long fileTypeId = dyn.getLong("filetype.id");
            // Building the number and looking it up both go through the same domain service, so
            // the two steps use matching inputs.
            String infoGroupPageRegisterNumber = iPersonFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
            boolean existInfoGroupPageRegister = iPersonFileToolDomainService.isExistInfoGroupPageRegister(infoGroupPageRegisterNumber);
            if (existInfoGroupPageRegister) {
                String repeatRegisterErrorInfo = String.format(Locale.ROOT, repeatRegisterErrorMsg, dyn.getString("bizmodel.name"));
                this.addErrorMessage(dy, repeatRegisterErrorInfo);
            }
        });

    }
}
