/*
 * Save operation for work items. It registers two checks on the records being saved: the
 * name-format check, and the duplicate check on the tool and knowledge rows.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.op;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NameLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.WorkItemValidator;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-工作事项
 *
 *
 */
public class WorkItemSaveOp extends HDTCDataBaseOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new NameLegalityValidator());
        // This check looks only at the tool and knowledge rows, so it is independent of the name
        // check added above.
        addValidatorsEventArgs.addValidator(new WorkItemValidator());
    }

}
