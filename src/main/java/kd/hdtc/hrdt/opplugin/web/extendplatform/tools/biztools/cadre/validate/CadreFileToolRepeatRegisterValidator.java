/*
 * Stops an entity when the info-group page registration it would create already exists. For each
 * entity, the domain service derives the register number from the main entity number, the business
 * type and the file type. If that registration exists, an error naming the business model is
 * added.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.ICadreFileToolDomainService;

/**
 * 干部档案服务重复注册校验
 */
public class CadreFileToolRepeatRegisterValidator extends HDTCDataBaseValidator {
    private final ICadreFileToolDomainService iCadreFileToolDomainService = ServiceFactory.getService(ICadreFileToolDomainService.class);
    /**
     * %s is filled with the business model name, not with the generated register number.
     */
    private final String repeatRegisterErrorMsg= ResManager.loadKDString("“名称” 值 %s 已注册，不能重复注册。",
            "CadreFileToolRepeatRegisterValidator_0", "hdtc-hrdt-opplugin");
    @Override
    public void validate() {
        repeatRegisterValidate();
    }

    protected void repeatRegisterValidate(){
        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            String bizType = dyn.getString("biztype");
            String entityNumber = dyn.getString("bizmodel.mainentity.number");
            long fileTypeId = dyn.getLong("filetype.id");
            // The number depends only on these three values, so entities that share them are
            // checked against the same registration.
            String infoGroupPageRegisterNumber= iCadreFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
            boolean existInfoGroupPageRegister = iCadreFileToolDomainService.isExistInfoGroupPageRegister(infoGroupPageRegisterNumber);
            if(existInfoGroupPageRegister){
                String repeatRegisterErrorInfo = String.format(Locale.ROOT,repeatRegisterErrorMsg,dyn.getString("bizmodel.name"));
                this.addErrorMessage(dy,repeatRegisterErrorInfo);
            }
        });
    }
}
