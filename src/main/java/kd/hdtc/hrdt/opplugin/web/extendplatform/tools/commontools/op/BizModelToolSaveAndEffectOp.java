/*
 * Saves and makes business model tools effective in one operation, reusing the parent's
 * transaction logic. Before the validators run, it fills ISV, business unit, application, sync
 * flag and status "2" from the chosen business model. Before the transaction it lowercases the
 * tool number and each field code, then the inherited beginOperationTransaction generates the
 * metadata and persists the outcome.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolSaveValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.FieldCodeLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NameLegalityValidator;
import kd.hdtc.hrdt.opplugin.web.workbench.validate.NumberLegalityValidator;
import kd.hr.hbp.common.util.HRObjectUtils;

/**
 * 业务模型工具保存+生效
 *
 */
public class BizModelToolSaveAndEffectOp extends BizModelToolEffectOp {
    /**
     * Left empty and not calling super, so the parent's field list is not added and only the
     * fields the framework loads anyway are present.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs validatorsEventArgs) {
        // 设置ISV、业务单元、业务应用、同步标识和生效状态
        DynamicObject[] dataEntityArr = validatorsEventArgs.getDataEntities();
        if (dataEntityArr != null && dataEntityArr.length > 0) {
            Arrays.stream(dataEntityArr).forEach(dataEntity -> {
                DynamicObject bizModel = dataEntity.getDynamicObject("bizmodel");
                if (HRObjectUtils.isEmpty(bizModel)) {
                    return;
                }
                dataEntity.set("isv", ISVServiceUtils.getCurrentISV());
                dataEntity.set("bizunit", bizModel.getString("bizunit"));
                dataEntity.set("bizapp", bizModel.getDynamicObject("bizapp"));
                dataEntity.set("issyn", Boolean.TRUE);
                dataEntity.set("effectivestatus", "2");
            });
        }
        // The legality checks run here, and unlike the parent this list has no
        // BizModelToolEffectValidator.
        validatorsEventArgs.addValidator(new NameLegalityValidator());
        validatorsEventArgs.addValidator(new NumberLegalityValidator());
        validatorsEventArgs.addValidator(new FieldCodeLegalityValidator());
        validatorsEventArgs.addValidator(new BizModelToolSaveValidator());
        validatorsEventArgs.addValidator(new BizModelToolISVNumberValidator());
    }

    /**
     * 编码及字段编码转小写
     *
     * @param beforeOperationArgs 操作参数
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs beforeOperationArgs) {
        DynamicObject[] dataEntities = beforeOperationArgs.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        Arrays.stream(dataEntities).forEach(dataEntity -> {
            String number = dataEntity.getString("number");
            dataEntity.set("number", number.toLowerCase());
            DynamicObjectCollection fieldCollection = dataEntity.getDynamicObjectCollection("entryentity");
            // A missing entry collection ends this row after its number has already been
            // lowercased.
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
