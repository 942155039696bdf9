/*
 * Rejects person-file entries whose combination of business model, file type and business type
 * repeats, either inside the same record or in another stored record. A first pass flags records
 * with no entries and collects the business model ids of the rest. One query then loads every
 * stored record under those models and maps each entry key to the id of the record that owns it. A
 * second pass checks each entry, first against the other rows of its own record and then against
 * that map. At most one error is raised per row.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IMulPersonFileToolEntityService;

public class MulPersonFileToolRepeatValidator extends HDTCDataBaseValidator {

    private final IMulPersonFileToolEntityService iMulPersonFileToolEntityService = ServiceFactory.getService(IMulPersonFileToolEntityService.class);

    @Override
    public void validate() {
        checkCombinationFieldRepeat();
    }

    /**
     * 校验组合字段重复
     */
    private void checkCombinationFieldRepeat() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Gathers the ids up front so that a single query covers the whole batch instead of one
        // query per record.
        Set<Long> bizModelIdSet = new HashSet<>(16);

        // %1$s takes the seq of the offending entry row.
        String showInfo = ResManager.loadKDString("分录%1$s：该数据的业务模型实体、档案类型、业务类型已存在，请检查", "MulPersonFileToolSaveValidator_3",
                "hdtc-hrdt-formplugin");
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObjectCollection dynamicObjectCollection = dy.getDataEntity().getDynamicObjectCollection("personfileentry");
            if (CollectionUtils.isEmpty(dynamicObjectCollection)) {
                // 档案信息不能为空
                String message = ResManager.loadKDString("档案信息不能为空", "MulPersonFileToolSaveValidator_0", "hdtc-hrdt-opplugin");
                this.addErrorMessage(dy, message);
                // Records with no entries are left out of the id set, so they add nothing to the
                // query filter.
                return;
            }
            bizModelIdSet.add(dy.getDataEntity().getLong("bizmodel.id"));
        });
        QFilter bizModelIdsQFilter = new QFilter("bizmodel.id", "in", bizModelIdSet);
        // 查询相同业务模型的已有数据
        DynamicObject[] personFileTools = iMulPersonFileToolEntityService.query("id,number,personfileentry.fid,personfileentry.filetype,personfileentry.biztype,bizmodel", new QFilter[]{bizModelIdsQFilter});
        // The key is the buildKey string and the value is the id of the stored record, not of the
        // entry. If two stored records share a key, the one visited last wins.
        Map<String, Long> personFileDBMap = new HashMap<>(16);
        Arrays.stream(personFileTools).forEach(personFileTool -> {
            personFileTool.getDynamicObjectCollection("personfileentry").forEach(dy -> {
                personFileDBMap.put(this.buildKey(personFileTool, dy), personFileTool.getLong("id"));
            });
        });
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dynamicObject = dy.getDataEntity();
            DynamicObjectCollection dynamicObjectCollection = dy.getDataEntity().getDynamicObjectCollection("personfileentry");
            // Groups this record's own keys, so a group larger than one means the combination
            // repeats inside the record. Example: two rows with file type 5 and business type 1
            // under model 7 both give key "751". The group has size 2, and both rows get an error.
            Map<String, List<String>> map = dynamicObjectCollection.stream().map(it -> buildKey(dynamicObject, it))
                    .collect(Collectors.groupingBy(it -> it));
            for (DynamicObject entryData : dynamicObjectCollection) {
                // 校验档案信息重复
                String key = this.buildKey(dynamicObject, entryData);
                List<String> list = map.get(key);
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    this.addErrorMessage(dy, String.format(Locale.ROOT, showInfo, entryData.get("seq")));
                    // An in-record duplicate skips the stored-data check, so that row is reported
                    // only once.
                    continue;
                }
                // 校验是否已存在
                Long personFileEntryId = personFileDBMap.get(key);
                // A match held by the record's own id is allowed, so a saved record can be saved
                // again with its existing rows. Only a match held by a different record fails.
                if (personFileEntryId != null && !personFileEntryId.equals(dynamicObject.getLong("id"))) {
                    this.addErrorMessage(dy, String.format(Locale.ROOT, showInfo, entryData.get("seq")));
                }
            }
        });

    }

    /**
     * Builds the key from the business model id of the record, then the file type id and the
     * business type of the entry, joined as strings in that order.
     */
    private String buildKey(DynamicObject dynamicObject, DynamicObject personFileEntry) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dynamicObject.getString("bizmodel.id"));
        stringBuilder.append(personFileEntry.getString("filetype.id"));
        stringBuilder.append(personFileEntry.getString("biztype"));
        return stringBuilder.toString();
    }

}
