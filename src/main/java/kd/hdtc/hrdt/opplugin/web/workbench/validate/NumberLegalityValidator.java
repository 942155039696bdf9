/*
 * Checks the number field of each record being saved. It adds an error quoting the number whenever
 * PatternUtil.validateNumber rejects it, which is the same rule FieldCodeLegalityValidator applies
 * to row field codes.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.common.util.PatternUtil;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-编码合法性校验
 *
 *
 */
public class NumberLegalityValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Null or empty input returns early, after the base class checks have run.
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        numberLegalityValidate(dataEntities);
    }

    /**
     * 编码合法性校验
     *
     * @param dataEntities
     */
    private void numberLegalityValidate(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String number = dynamicObject.getString("number");
            // Every record is checked, so one bad number does not hide others in the same batch.
            if (!PatternUtil.validateNumber(number)) {
                String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:编码仅支持字母、数字、下划线“_”，请检查。", "NumberLegalityValidator_1", "hdtc-hrdt-opplugin", new Object[0]), number);
                this.addErrorMessage(dataEntity, message);
            }
        }
    }

}
