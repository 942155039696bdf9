/*
 * Checks the field code of every row in the entryentity collection of each record, and adds one
 * error for each row whose code fails PatternUtil.validateNumber. The message puts the offending
 * code in front. validate runs the base class checks first, then returns early when there is
 * nothing to check.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.common.util.PatternUtil;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-表体字段编码校验
 *
 *
 */
public class FieldCodeLegalityValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Null or empty input means there is nothing to check, so the row loop is never reached.
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        fieldNumberLegalityValidate(dataEntities);
    }

    /**
     * 表体字段编码合法性校验
     *
     * @param dataEntities
     */
    private void fieldNumberLegalityValidate(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();

            DynamicObjectCollection fieldCollection = dynamicObject.getDynamicObjectCollection("entryentity");
            // A record without the entryentity collection is skipped rather than causing a
            // failure.
            if (fieldCollection == null) {
                continue;
            }
            for (DynamicObject field : fieldCollection) {
                String fieldCode = field.getString("fieldcode");
                // Checking does not stop at the first bad code, so two bad rows on one record give
                // two errors.
                if (!PatternUtil.validateNumber(fieldCode)) {
                    String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:字段编码仅支持字母、数字、下划线“_”，请检查。", "FieldCodeLegalityValidator_1", "hdtc-hrdt-opplugin", new Object[0]), fieldCode);
                    this.addErrorMessage(dataEntity, message);
                }
            }
        }
    }
}
