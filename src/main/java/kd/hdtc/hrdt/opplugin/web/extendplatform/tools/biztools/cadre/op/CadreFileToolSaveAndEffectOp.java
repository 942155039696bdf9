/*
 * Uses the parent's assisted-effect flow, but swaps the effect-status validator for the save
 * validator's file-type check. The repeat-registration and entity-number checks stay, and every
 * other step is inherited unchanged.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolRepeatRegisterValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolSaveValidator;

/**
 * 干部档案保存并生效算子
 */
public class CadreFileToolSaveAndEffectOp extends CadreFileToolEffectOp {

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {

        addValidatorsEventArgs.addValidator(new CadreFileToolSaveValidator());
        addValidatorsEventArgs.addValidator(new CadreFileToolRepeatRegisterValidator());
        addValidatorsEventArgs.addValidator(new CadreFileToolISVNumberValidator());
    }

}
