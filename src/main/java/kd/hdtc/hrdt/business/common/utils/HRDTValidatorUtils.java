/*
 * Finds entry rows whose id repeats an earlier row's id and turns their names into one localized
 * message, returning an empty string when there is nothing to report.
 */
package kd.hdtc.hrdt.business.common.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;

/**
 * hdtc-hrdt-business
 * 校验工具
 */
public class HRDTValidatorUtils {

    /**
     * 分录重复校验：后面的行与前面的行id相同时报出其名称
     *
     * @param entryEntity 分录
     * @param idKey       id字段
     * @param nameKey     名称字段
     * @return 提示信息，无重复时为空
     */
    public static String validateEntryEntityRepeat(DynamicObjectCollection entryEntity, String idKey, String nameKey) {
        // A null or empty entry gives the same empty result as having no duplicates.
        if (ObjectUtils.isEmpty(entryEntity)) {
            return "";
        }
        Set<Long> ids = new HashSet<>(entryEntity.size());
        List<String> repeatNames = new ArrayList<>();
        for (DynamicObject entry : entryEntity) {
            // Set.add returns false for an id already seen, so the first row with an id passes and
            // each later one is reported; ids 5, 7, 5, 5 report the names of the third and fourth
            // rows.
            if (!ids.add(entry.getLong(idKey))) {
                repeatNames.add(entry.getString(nameKey));
            }
        }
        if (repeatNames.isEmpty()) {
            return "";
        }
        // Locale.ROOT keeps the formatting independent of the server locale; names are
        // comma-joined into the single placeholder.
        return String.format(Locale.ROOT, ResManager.loadKDString("%s:明细已存在，请修改。", "HRDTValidatorUtils_0", "hdtc-hrdt-business"),
                String.join(",", repeatNames));
    }
}
