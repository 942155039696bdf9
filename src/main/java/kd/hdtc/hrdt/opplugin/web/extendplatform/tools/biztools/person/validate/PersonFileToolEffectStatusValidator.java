/*
 * Blocks the operation on any person-file tool record whose effectivestatus is the string "2".
 * Each such record gets one error naming its business model by name and number. Other status
 * values, including null, pass.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

public class PersonFileToolEffectStatusValidator extends HDTCDataBaseValidator {
    /**
     * %1$s takes the business model name and %2$s its number.
     */
    private final String effectiveStatusErrorMsg = ResManager.loadKDString("%1$s（%2$s）：业务状态为已生效，请检查。",
             "PersonFileToolEffectStatusValidator_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        validateEffectStatus();
    }

    private void validateEffectStatus() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject personFileTool = dy.getDataEntity();
            String effectiveStatus = personFileTool.getString("effectivestatus");
            if ("2".equals(effectiveStatus)) {
                // The business model is only read for records that fail, to fill in the message.
                DynamicObject bizModel = personFileTool.getDynamicObject("bizmodel");
                String name = bizModel.getString("name");
                String number = bizModel.getString("number");
                String effectiveStatusErrorInfo = String.format(Locale.ROOT, effectiveStatusErrorMsg, name, number);
                this.addErrorMessage(dy, effectiveStatusErrorInfo);
            }
        });
    }




}
