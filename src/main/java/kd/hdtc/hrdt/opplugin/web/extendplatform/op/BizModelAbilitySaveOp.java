/*
 * Save operation for business model abilities that registers BizModelAbilityValidator, so every
 * entity in the batch goes through its checks before the save.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.validate.BizModelAbilityValidator;

/**
 * 业务模型能力保存
 */
public class BizModelAbilitySaveOp extends HDTCDataBaseOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {

        eventArgs.addValidator(new BizModelAbilityValidator());
    }

}
