/*
 * Marks standard sync search tool records with status "2" and an empty error message before the
 * transaction, then saves them through HRBaseServiceHelper for the hrdt_syncsearchtool entity when
 * the transaction begins. No validators are added and no service is asked for a result, so every
 * record gets the same status.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @Description 标准同步查询工具生成变更效果插件
 */
public class SyncSearchToolEffectOp extends HDTCDataBaseOp {


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // These keys are loaded so that the status and error message written below are present
        // when the records are saved.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("errormessage");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
        fieldKeys.add("enable");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // An empty or null batch goes straight to the parent with nothing to mark.
        if (dataEntities == null || dataEntities.length <= 0) {
            super.beforeExecuteOperationTransaction(e);
            return;
        }

        for (DynamicObject entity : dataEntities) {
            // Clearing errormessage drops any message loaded from an earlier run.
            entity.set("errormessage", "");
            entity.set("effectivestatus", "2");
        }
        super.beforeExecuteOperationTransaction(e);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // Saves every record of the operation, then continues with the parent's behaviour.
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("hrdt_syncsearchtool");
        hrBaseServiceHelper.save(e.getDataEntities());
        super.beginOperationTransaction(e);
    }
}
