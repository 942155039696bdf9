/*
 * Registers the repeat and save validators for the batch person file tool save operation; it loads
 * no extra fields and changes no data itself.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileToolRepeatValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileToolSaveValidator;

/**
 * @Description 批量档案工具保存校验插件
 */
public class MulPersonFileToolSaveOp extends HDTCDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new MulPersonFileToolRepeatValidator());
        args.addValidator(new MulPersonFileToolSaveValidator());
    }
}
