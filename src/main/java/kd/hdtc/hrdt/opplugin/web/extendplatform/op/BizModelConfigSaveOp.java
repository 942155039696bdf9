/*
 * Save operation for business model configuration. Before the transaction it stamps each entity
 * with the current ISV. It also registers the config validator and the name-legality validator.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.op;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.validate.BizModelConfigValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NameLegalityValidator;

/**
 * 业务模型保存算子
 */
public class BizModelConfigSaveOp extends HDTCDataBaseOp {

    @Override
    public void beforeExecuteOperationTransaction(final BeforeOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        // A null or empty batch returns early, and nothing is stamped.
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        Arrays.stream(dataEntities).forEach(dataEntity -> {
            // isextdata is set to true only when the current ISV is not the Kingdee one; otherwise
            // the field keeps its existing value.
            if (!ISVServiceUtils.isKingdeeISV()) {
                dataEntity.set("isextdata", Boolean.TRUE);
            }
            // isv is overwritten for every entity, whichever branch ran above.
            dataEntity.set("isv", ISVServiceUtils.getCurrentISV());
        });
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {

        eventArgs.addValidator(new BizModelConfigValidator());
        eventArgs.addValidator(new NameLegalityValidator());
    }

}
