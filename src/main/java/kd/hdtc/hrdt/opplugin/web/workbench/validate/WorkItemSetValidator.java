/*
 * Rejects work item sets that list the same work item more than once in their entryentity rows.
 * For each record, a fresh set of ids is built while walking the rows in order. The first row with
 * a given id is kept, and every later row repeating that id adds an error naming the work item.
 */
package kd.hdtc.hrdt.opplugin.web.workbench.validate;

import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * hdtc-hrdt-opplugin
 * 工作台、工作事项集
 *
 *
 */
public class WorkItemSetValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        validateEntryEntityRepeat(dataEntities);
    }

    /**
     * 表体工作事项重复性校验
     *
     * @param dataEntities
     */
    private void validateEntryEntityRepeat(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            DynamicObjectCollection dynamicObjectCollection = dynamicObject.getDynamicObjectCollection("entryentity");
            // Records with no rows, whether null or empty, are skipped.
            if (ObjectUtils.isEmpty(dynamicObjectCollection)) {
                continue;
            }
            // The set is sized to the row count and rebuilt for each record, so the same work item
            // appearing in two different sets is not a duplicate.
            Set<Long> workItemIds = Sets.newHashSetWithExpectedSize(dynamicObjectCollection.size());
            for (DynamicObject workItem : dynamicObjectCollection) {
                long workItemId = workItem.getLong("workitem.id");
                String workItemName = workItem.getString("workitem.name");
                // Example: rows with ids 5, 7, 5, 5 give two errors, one for each later 5.
                if (workItemIds.contains(workItemId)) {
                    String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:工作事项明细已存在，请修改。", "WorkItemSetValidator_1", "hdtc-hrdt-opplugin", new Object[0]), workItemName);
                    this.addErrorMessage(dataEntity, message);
                } else {
                    workItemIds.add(workItemId);
                }
            }
        }
    }
}
