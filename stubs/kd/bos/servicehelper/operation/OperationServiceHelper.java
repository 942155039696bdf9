package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.ORM;

/**
 * Host stand-in: runs an operation's lifecycle over its plug-in, as the platform does.
 */
public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, DynamicObject[] dataEntities,
            OperateOption option, AbstractOperationServicePlugIn plugIn) {
        OperationResult result = new OperationResult();
        plugIn.initialize(option == null ? OperateOption.create() : option, result);
        try {
            plugIn.onPreparePropertys(new PreparePropertysEventArgs());
            AddValidatorsEventArgs addValidatorsEventArgs = new AddValidatorsEventArgs(dataEntities);
            plugIn.onAddValidators(addValidatorsEventArgs);
            ExtendedDataEntity[] extendedDataEntities = Arrays.stream(dataEntities).map(ExtendedDataEntity::new)
                    .toArray(ExtendedDataEntity[]::new);
            List<ExtendedDataEntity> failed = new ArrayList<>();
            for (AbstractValidator validator : addValidatorsEventArgs.getValidators()) {
                validator.setDataEntities(extendedDataEntities);
                validator.validate();
                validator.getErrors().forEach((dataEntity, messages) -> {
                    failed.add(dataEntity);
                    result.getValidateErrors().addAll(messages);
                });
            }
            DynamicObject[] passed = Arrays.stream(extendedDataEntities).filter(dataEntity -> !failed.contains(dataEntity))
                    .map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
            if (passed.length == 0) {
                result.setSuccess(false);
                return result;
            }
            plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(passed));
            BeginOperationTransactionArgs beginArgs = new BeginOperationTransactionArgs(operationKey, passed);
            plugIn.beginOperationTransaction(beginArgs);
            // Only the save key stores anything here; the platform also does its own work for
            // other operation keys, such as delete.
            if ("save".equals(operationKey) && !beginArgs.isCancelOperation()) {
                ORM.create().save(passed[0].getDataEntityType().getName(), passed);
            }
        } catch (RuntimeException ex) {
            result.setSuccess(false);
            result.setMessage(ex.getMessage());
        }
        return result;
    }

}
