/*
 * Save operation for knowledge records. Its only addition to HDTCDataBaseOp is registering
 * LinkLegalityValidator, which checks the link field of the records being saved.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.LinkLegalityValidator;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-知识库
 *
 *
 */
public class KnowledgeSaveOp extends HDTCDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new LinkLegalityValidator());
    }

}
