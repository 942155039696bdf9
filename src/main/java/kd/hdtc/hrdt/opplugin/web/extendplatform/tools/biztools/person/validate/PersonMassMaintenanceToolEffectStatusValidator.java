/*
 * Rejects each mass-maintenance tool row whose effectivestatus is "2", adding one error per such
 * row that names its bizmodel number; rows with any other status, or none, pass without a message.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 校验业务状态不能为已生效
 **/
public class PersonMassMaintenanceToolEffectStatusValidator extends HDTCDataBaseValidator {
    /**
     * Loaded once per validator instance; the single %1$s slot takes the bizmodel number, so
     * number "abc" gives "abc：业务状态为已生效，请检查。".
     */
    private final String effectiveStatusErrorMsg = ResManager.loadKDString("%1$s：业务状态为已生效，请检查。", "PersonMassMaintenanceToolEffectStatusValidator_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        validateEffectStatus();
    }

    private void validateEffectStatus() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(extendedDataEntity -> {
            DynamicObject dynamicObject = extendedDataEntity.getDataEntity();
            String effectiveStatus = dynamicObject.getString("effectivestatus");
            // Status "2" is what PersonMassMaintenanceEffectOp writes on success, so these rows are
            // already effective. A row with status "2" must have a bizmodel, or the next line
            // throws.
            if ("2".equals(effectiveStatus)) {
                String number = dynamicObject.getDynamicObject("bizmodel").getString("number");
                // Locale.ROOT keeps the formatting the same whatever the server's default locale
                // is.
                String effectiveStatusErrorInfo = String.format(Locale.ROOT, this.effectiveStatusErrorMsg, number);
                this.addErrorMessage(extendedDataEntity, effectiveStatusErrorInfo);
            }
        });
    }

}
