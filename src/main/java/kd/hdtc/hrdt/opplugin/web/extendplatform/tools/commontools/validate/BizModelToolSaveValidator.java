/*
 * Checks the field rows in "entryentity" of each business model tool before saving. Each row can
 * be reported for an empty field config on an extension-type field, a field code seen earlier in
 * the same tool, or a code containing "-". It can also be reported for a code without the current
 * ISV prefix, or for a field name seen earlier. Errors accumulate against the owning entity, so
 * one row can produce several messages. Repeats are detected only within one tool, not across
 * tools in the batch.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.metadatafield.FieldTypeEnum;
import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;

/**
 * <p>业务模型工具保存校验器
 */
public class BizModelToolSaveValidator extends HDTCDataBaseValidator {

    /**
     * Each template takes one %s, and it is always filled with the field code, even in the
     * duplicate-name message.
     */
    private final String fieldConfigMessage = ResManager.loadKDString("%s:字段属性值不能为空，请修改。", "BizModelToolSaveValidator_1", "hdtc-hrdt-opplugin", new Object[0]);
    private final String fieldNumberMessage = ResManager.loadKDString("%s:字段编码不能重复，请修改。", "BizModelToolSaveValidator_3", "hdtc-hrdt-opplugin", new Object[0]);
    private final String fieldNameMessage = ResManager.loadKDString("%s:字段名称不能重复，请修改。", "BizModelToolSaveValidator_4", "hdtc-hrdt-opplugin", new Object[0]);
    private final String fieldNumberPreMessage = ResManager.loadKDString("%s:字段编码必须以{开发商标识}作为前缀，请修改。", "BizModelToolSaveValidator_5", "hdtc-hrdt-opplugin", new Object[0]);
    private final String fieldNumberValidateMessage = ResManager.loadKDString("%s:字段编码不能包含特殊字符【-】，请修改。", "BizModelToolSaveValidator_6", "hdtc-hrdt-opplugin", new Object[0]);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }

        for (ExtendedDataEntity dataEntity : dataEntities) {
            this.validateEntryFieldLegality(dataEntity);
        }
    }

    private void validateEntryFieldLegality(ExtendedDataEntity dataEntity) {
        DynamicObject bizModelTool = dataEntity.getDataEntity();
        DynamicObjectCollection fieldEntryEntity = bizModelTool.getDynamicObjectCollection("entryentity");
        if (ObjectUtils.isEmpty(fieldEntryEntity)) {
            return;
        }
        // These lists hold the codes and names seen so far. The first occurrence is stored and
        // only later repeats are reported, so rows with codes A, B, A give one duplicate error,
        // raised on the third row.
        List<String> fieldNumbers = Lists.newArrayListWithExpectedSize(fieldEntryEntity.size());
        List<String> fieldNames = Lists.newArrayListWithExpectedSize(fieldEntryEntity.size());
        // Fetched once per tool rather than once per row, since every row is compared against the
        // same value.
        String currentISV = ISVServiceUtils.getCurrentISV();
        for (DynamicObject fieldEntry : fieldEntryEntity) {
            String fieldNumber = fieldEntry.getString("fieldcode");
            // 扩展字段的字段属性值不能为空
            String mustInputMessage = this.getMustInputMessage(fieldEntry, fieldNumber);
            if (StringUtils.isNotEmpty(mustInputMessage)) {
                this.addErrorMessage(dataEntity, mustInputMessage);
            }
            // 字段编码不能重复
            if (fieldNumbers.contains(fieldNumber)) {
                this.addErrorMessage(dataEntity, String.format(Locale.ROOT, fieldNumberMessage, fieldNumber));
            }
            else {
                fieldNumbers.add(fieldNumber);
            }
            // 字段编码不能包含 -
            if (fieldNumber.contains("-")) {
                this.addErrorMessage(dataEntity, String.format(Locale.ROOT, fieldNumberValidateMessage, fieldNumber));
            }
            // ISV 以 开发商标识作为前缀
            if (!"kingdee".equals(currentISV) && !fieldNumber.startsWith(currentISV)) {
                // Only the fixed developer identifier compared here is exempt. For any other ISV,
                // such as "abc", a code like "abc_field" passes and "xyz_field" is reported.
                this.addErrorMessage(dataEntity, String.format(Locale.ROOT, fieldNumberPreMessage, fieldNumber));
            }

            // 字段名称不能重复
            String fieldName = fieldEntry.getString("fieldname");
            if (fieldNames.contains(fieldName)) {
                this.addErrorMessage(dataEntity, String.format(Locale.ROOT, fieldNameMessage, fieldNumber));
                // A repeated name is not added again. Because adding is the loop's last step,
                // continue only skips that add.
                continue;
            }
            fieldNames.add(fieldName);
        }
    }

    /**
     * Returns a formatted error only when FieldTypeEnum marks the type as an extension field and
     * its "fieldconfig" is empty. In every other case it returns null, which the caller's
     * isNotEmpty check treats as no error.
     */
    private String getMustInputMessage(DynamicObject fieldEntry, String fieldNumber) {
        String fieldType = fieldEntry.getString("fieldtype");
        if (FieldTypeEnum.getExtField(fieldType)) {
            String fieldConfig = fieldEntry.getString("fieldconfig");
            if (StringUtils.isEmpty(fieldConfig)) {
                return String.format(Locale.ROOT, this.fieldConfigMessage, fieldNumber);
            }
        }
        return null;
    }

}
