/*
 * Runs the mass maintenance effect steps unchanged, but replaces the validator list so that only
 * the ISV number check applies.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonMassMaintenanceToolISVNumberValidator;

/**
 * @Description 人员批量信息维护工具保存&生成变更效果插件
 */
public class PersonMassMaintenanceSaveAndEffectOp extends PersonMassMaintenanceEffectOp{
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {

        args.addValidator(new PersonMassMaintenanceToolISVNumberValidator());
    }
}
