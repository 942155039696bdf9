/*
 * Saves configuration items inside the save operation's transaction, handing all persistence to
 * the configuration-item domain service from the service factory. ConfItemValidator is registered
 * as this operation's validator. In beginOperationTransaction each entity takes one of three
 * paths. An entity whose type has an entryentity property is saved as a batch. Any other entity
 * goes through the normal operation when the option variable ispagesave equals "true"; otherwise
 * the operation is cancelled and the service saves the entity directly.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf.op;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hdtc.hrdt.opplugin.web.transferconf.validate.ConfItemValidator;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 配置项保存事件
 */
public class ConfigItemSaveOp extends HDTCDataBaseOp {

    /**
     * One service instance, shared by every entity handled in a call.
     */
    IConfigItemDomainService configItemDomainService = ServiceFactory.getService(IConfigItemDomainService.class);

    // 保存时增加校验器
    public void onAddValidators(AddValidatorsEventArgs eventArgs) {
        // The validator checks number prefixes, duplicate numbers and the required group for the
        // entities this operation saves.
        eventArgs.addValidator(new ConfItemValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        String operationKey = e.getOperationKey();
        // Only the save key is handled; other operation keys leave the entities untouched here.
        if (HRStringUtils.equals("save", operationKey)) {
            for (DynamicObject dataEntity : e.getDataEntities()) {
                BasedataEntityType dataEntityType = (BasedataEntityType) dataEntity.getDataEntityType();
                // An entryentity property marks the multi-item form, whose rows are saved together
                // by the batch call.
                if (dataEntityType.getProperty("entryentity") != null) {
                    // 配置项分录保存
                    configItemDomainService.batchSaveConfigItem(dataEntity);
                } else {
                    OperateOption option = this.getOption();
                    // 是否是页面的保存按钮 ispagesave，未设置时按非页面保存处理
                    String isPageSaveStr = "";
                    // Without this check the flag stays empty, so a missing ispagesave variable
                    // falls to the non-page branch.
                    if (option.containsVariable("ispagesave")) {
                        isPageSaveStr = this.getOption().getVariableValue("ispagesave");
                    }
                    if (HRStringUtils.equals(isPageSaveStr, "true")) {
                        // 保存按钮标识
                        configItemDomainService.saveConfigItem(dataEntity);
                    } else {
                        // 非页面保存时取消操作，直接保存
                        e.setCancelOperation(true);
                        // After the cancel flag is set, this service call is what stores the
                        // entity; any flag value other than "true" ends up here.
                        configItemDomainService.saveConfigItemNotOp(dataEntity);
                    }
                }
            }
        }
    }
}
