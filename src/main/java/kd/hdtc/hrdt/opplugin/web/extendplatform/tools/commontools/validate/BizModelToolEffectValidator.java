/*
 * Rejects any business model tool whose effective status is "2", the value the code marks as
 * already effective. For such a tool it adds an error to that entity naming its number; any other
 * status passes. The base validation runs first, and then each data entity is checked on its own.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * @Description 业务模型工具的状态校验器：已生效状态下，校验不通过
 */
public class BizModelToolEffectValidator extends HDTCDataBaseValidator {
    /**
     * Localized template whose single %1$s placeholder receives the tool's number. It is loaded
     * once per validator instance.
     */
    private final String effectiveStatusErrorMsg = ResManager.loadKDString("%1$s：业务状态为已生效，请检查。", "BizModelToolEffectValidator_1", "hdtc-hrdt-opplugin", new Object[0]);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }

        for (ExtendedDataEntity dataEntity : dataEntities) {
            this.validateEffectStatus(dataEntity);
        }
    }

    private void validateEffectStatus(ExtendedDataEntity dataEntity) {
        DynamicObject bizModelTool = dataEntity.getDataEntity();
        String effectStatus = bizModelTool.getString("effectivestatus");
        // 已生效
        if ("2".equals(effectStatus)) {
            String number = bizModelTool.getString("number");
            String effectiveStatusErrorInfo = String.format(Locale.ROOT, effectiveStatusErrorMsg, number);
            this.addErrorMessage(dataEntity, effectiveStatusErrorInfo);
        }
    }

}
