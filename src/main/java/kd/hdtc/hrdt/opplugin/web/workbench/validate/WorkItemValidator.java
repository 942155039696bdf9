/*
 * Rejects work items whose tool rows (tentryentity) or knowledge rows (kentryentity) repeat the
 * same referenced id. Each collection gets its own id set per record, so the two checks never
 * interact: a tool and a knowledge entry sharing an id are not a conflict. Within one collection,
 * the first row with an id is kept and each later repeat adds an error naming the entry.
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
 * 智慧工作台-工作事项
 *
 *
 */
public class WorkItemValidator extends HDTCDataBaseValidator {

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
     * 表体工作工具、工作知识重复性校验
     *
     * @param dataEntities
     */
    private void validateEntryEntityRepeat(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();

            //工作工具
            DynamicObjectCollection toolEntryEntity = dynamicObject.getDynamicObjectCollection("tentryentity");
            // An empty or missing tool collection skips only the tool check; the knowledge check
            // below still runs.
            if (!ObjectUtils.isEmpty(toolEntryEntity)) {
                Set<Long> toolIds = Sets.newHashSetWithExpectedSize(toolEntryEntity.size());
                for (DynamicObject tool : toolEntryEntity) {
                    long toolId = tool.getLong("tool.id");
                    String toolName = tool.getString("tool.name");
                    // Example: tool ids 3, 3, 4 give one error, raised on the second 3.
                    if (toolIds.contains(toolId)) {
                        String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:工具箱已存在，请修改。", "WorkItemValidator_1", "hdtc-hrdt-opplugin", new Object[0]), toolName);
                        this.addErrorMessage(dataEntity, message);
                    } else {
                        toolIds.add(toolId);
                    }
                }
            }

            //工作知识
            DynamicObjectCollection knowledgeEntryEntity = dynamicObject.getDynamicObjectCollection("kentryentity");
            // Same rule as the tool rows, using the knowledge reference's id and name.
            if (!ObjectUtils.isEmpty(knowledgeEntryEntity)) {
                Set<Long> knowledgeIds = Sets.newHashSetWithExpectedSize(knowledgeEntryEntity.size());
                for (DynamicObject knowledge : knowledgeEntryEntity) {
                    long knowledgeId = knowledge.getLong("knowledge.id");
                    String knowledgeName = knowledge.getString("knowledge.name");
                    // Duplicates are only reported, not removed, so the rows stay as entered.
                    if (knowledgeIds.contains(knowledgeId)) {
                        String message = String.format(Locale.ROOT, ResManager.loadKDString("%s:工具知识库已存在，请修改。", "WorkItemValidator_2", "hdtc-hrdt-opplugin", new Object[0]), knowledgeName);
                        this.addErrorMessage(dataEntity, message);
                    } else {
                        knowledgeIds.add(knowledgeId);
                    }
                }
            }
        }
    }
}
