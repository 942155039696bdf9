/*
 * Save operation for work item sets. It registers the name-format check and the check that rejects
 * a work item appearing twice in the set's rows.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NameLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.WorkItemSetValidator;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-工作事项集
 *
 *
 */
public class WorkItemSetSaveOp extends HDTCDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new NameLegalityValidator());
        addValidatorsEventArgs.addValidator(new WorkItemSetValidator());
    }

}
