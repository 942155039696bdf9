/*
 * Checks the name field of each record being saved. Whenever PatternUtil.validateName returns true
 * for a name, it adds an error that quotes the name; the message text speaks of forbidden
 * separator characters.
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
 * 智慧工作台-名称合法性校验
 *
 *
 */
public class NameLegalityValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Null or empty input returns before any name is read.
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        nameLegalityValidate(dataEntities);
    }

    /**
     * 名称合法性校验
     *
     * @param dataEntities
     */
    private void nameLegalityValidate(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String name = dynamicObject.getString("name");
            // Each record is judged on its own, so one batch can report several names at once.
            if (PatternUtil.validateName(name)) {
                String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:名称不允许有特殊的分隔符（!_/.\\），请修改。", "NameLegalityValidator_1", "hdtc-hrdt-opplugin", new Object[0]), name);
                this.addErrorMessage(dataEntity, message);
            }
        }
    }

}
