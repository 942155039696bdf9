/*
 * Stops a save when any person-file entry on a record would register an info-group page that
 * already exists. For each record it reads the business model's main entity number and name. For
 * each row of personfileentry it asks the multi-person-file domain service for a register number,
 * then asks the register entity service whether that number exists. Each hit adds one error to the
 * record. All rows and records are still checked, so a record with several registered rows gets
 * several messages.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.ext.IInfoGroupPageRegisterEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IMulPersonFileToolDomainService;

public class MulPersonFileRepeatRegisterValidator extends HDTCDataBaseValidator {

    private final IMulPersonFileToolDomainService mulPersonFileToolDomainService = ServiceFactory.getService(IMulPersonFileToolDomainService.class);
    private final IInfoGroupPageRegisterEntityService infoGroupPageRegisterEntityService = ServiceFactory.getService(IInfoGroupPageRegisterEntityService.class);
    /**
     * %1$s takes the business model name and %2$s the file type name of the clashing row.
     */
    private final String repeatRegisterErrorMsg = ResManager.loadKDString("%1$s:“档案类型” 值 %2$s 已注册，不能重复注册。",
            "MulPersonFileRepeatRegisterValidator_0", "hdtc-hrdt-opplugin");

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
            // The main entity number is read once per record and shared by all of its rows.
            String entityNumber = dyn.getString("bizmodel.mainentity.number");
            String entityName = dyn.getString("bizmodel.name");
            DynamicObjectCollection dynamicObjectCollection = dyn.getDynamicObjectCollection("personfileentry");
            // A record without an entry collection has nothing to look up and passes.
            if (dynamicObjectCollection != null) {
                for (DynamicObject dynamicObject : dynamicObjectCollection) {
                    String bizType = dynamicObject.getString("biztype");
                    long fileTypeId = dynamicObject.getLong("filetype.id");
                    // The number is built from this row's business type and file type id plus the
                    // record's main entity number, so each row is looked up on its own.
                    String infoGroupPageRegisterNumber = mulPersonFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
                    boolean existInfoGroupPageRegister = infoGroupPageRegisterEntityService.isExistInfoGroupPageRegister(infoGroupPageRegisterNumber);
                    if (existInfoGroupPageRegister) {
                        // Locale.ROOT keeps the formatting independent of the server's default
                        // locale.
                        String repeatRegisterErrorInfo = String.format(Locale.ROOT, repeatRegisterErrorMsg, entityName, dynamicObject.getString("filetype.name"));
                        addErrorMessage(dy, repeatRegisterErrorInfo);
                    }
                }
            }
        });

    }
}
