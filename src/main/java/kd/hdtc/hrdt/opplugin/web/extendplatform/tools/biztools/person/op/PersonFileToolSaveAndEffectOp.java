/*
 * Reuses every person file effect step unchanged and only changes which validators guard the
 * combined save-and-effect operation.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolRepeatRegisterValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolSaveValidator;

/**
 * @Description 人员档案保存&生成变更效果插件
 */
public class PersonFileToolSaveAndEffectOp extends PersonFileToolEffectOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // The save validator takes the place of the parent's effect-status validator; the
        // repeat-registration and ISV number checks are kept.
        args.addValidator(new PersonFileToolSaveValidator());
        args.addValidator(new PersonFileToolRepeatRegisterValidator());
        args.addValidator(new PersonFileToolISVNumberValidator());
    }
}
