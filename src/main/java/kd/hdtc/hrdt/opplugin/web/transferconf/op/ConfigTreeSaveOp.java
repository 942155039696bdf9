/*
 * Registers ConfigTreeValidator on the configuration tree save operation so that every saved tree
 * entry gets the c_ number check, and overrides nothing else.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.transferconf.validate.ConfigTreeValidator;

public class ConfigTreeSaveOp extends HDTCDataBaseOp {

    public void onAddValidators(final AddValidatorsEventArgs eventArgs) {
        // 添加校验器类
        eventArgs.addValidator(new ConfigTreeValidator());

    }
}
