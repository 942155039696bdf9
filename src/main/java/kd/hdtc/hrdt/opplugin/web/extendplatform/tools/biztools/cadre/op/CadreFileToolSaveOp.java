/*
 * Save operation for cadre file tool records. It loads pcview and effectivestatus and registers
 * the multi-view file-type validator. Before the transaction it fills an empty pcview with "0".
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolSaveValidator;

public class CadreFileToolSaveOp  extends HDTCDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs preparePropertysEventArgs) {

        // pcview has to be loaded so the default below sees its stored value rather than an absent
        // field.
        List<String> fieldKeys = preparePropertysEventArgs.getFieldKeys();
        fieldKeys.add("pcview");
        fieldKeys.add("effectivestatus");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs beforeOperationArgs) {
        DynamicObject[] dataEntities = beforeOperationArgs.getDataEntities();
        for (DynamicObject dy: dataEntities) {
            String fieldName = "pcview";
            String fieldValue = dy.getString(fieldName);
            // A null or empty pcview becomes "0"; a non-empty value is left as it is.
            if(StringUtils.isEmpty(fieldValue)) {
                dy.set(fieldName, "0");
            }
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {

        addValidatorsEventArgs.addValidator(new CadreFileToolSaveValidator());
    }
}
