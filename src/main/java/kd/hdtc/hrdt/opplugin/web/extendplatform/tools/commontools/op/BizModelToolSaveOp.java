/*
 * Saves business model tools without making them effective: name, number, field-code and save
 * validators run first, then before the transaction each row copies ISV, business unit,
 * application and sync flag from its business model and has its number and field codes lowercased.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolSaveValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.FieldCodeLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NameLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NumberLegalityValidator;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * 保存操作
 *
 */
public class BizModelToolSaveOp extends HDTCDataBaseOp {
    @Override
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {
        // Validators run in this order before beforeExecuteOperationTransaction, so they check the
        // number and field codes as entered, before lowercasing.
        eventArgs.addValidator(new NameLegalityValidator());
        eventArgs.addValidator(new NumberLegalityValidator());
        eventArgs.addValidator(new FieldCodeLegalityValidator());
        eventArgs.addValidator(new BizModelToolSaveValidator());
    }

    /**
     * 设置ISV等信息，编码及字段编码转小写
     *
     * @param args 参数
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        Arrays.stream(dataEntities).forEach(dataEntity -> {
            DynamicObject bizModel = dataEntity.getDynamicObject("bizmodel");
            String number = dataEntity.getString("number");
            // A row without a business model keeps its current ISV, unit, application and sync
            // values but is still lowercased.
            if (!HRObjectUtils.isEmpty(bizModel)) {
                dataEntity.set("isv", ISVServiceUtils.getCurrentISV());
                dataEntity.set("bizunit", bizModel.getString("bizunit"));
                dataEntity.set("bizapp", bizModel.getDynamicObject("bizapp"));
                dataEntity.set("issyn", Boolean.TRUE);
            }
            // Number must be non-null; for example "MyTool" is stored as "mytool".
            dataEntity.set("number", number.toLowerCase());
            DynamicObjectCollection fieldCollection = dataEntity.getDynamicObjectCollection("entryentity");
            // Without an entry collection there are no field codes to lowercase, so the row is
            // finished.
            if (fieldCollection == null) {
                return;
            }
            for (DynamicObject field : fieldCollection) {
                String fieldCode = field.getString("fieldcode");
                field.set("fieldcode", fieldCode.toLowerCase());
            }
        });
    }
}
