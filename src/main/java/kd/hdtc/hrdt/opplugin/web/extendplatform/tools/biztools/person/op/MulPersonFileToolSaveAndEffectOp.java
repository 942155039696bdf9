/*
 * Inherits every effect step of the batch person file tool plugin unchanged and only swaps the
 * validators, so a combined save-and-effect request is checked like a save before the same effect
 * logic runs.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileRepeatRegisterValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileToolRepeatValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileToolSaveValidator;

/**
 * @Description 批量档案工具保存&生成变更效果插件
 */
public class MulPersonFileToolSaveAndEffectOp extends MulPersonFileToolEffectOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // This list replaces the parent's, so the effect-status validator is not run for this
        // operation.
        args.addValidator(new MulPersonFileToolRepeatValidator());
        args.addValidator(new MulPersonFileToolSaveValidator());
        args.addValidator(new MulPersonFileRepeatRegisterValidator());
    }
}
