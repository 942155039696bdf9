package kd.hdtc.hrdt.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-common
 * 动态对象工具
 */
public class HRDyObjectUtils {

    /**
     * 大文本字段的预览长度
     */
    private static final int PREVIEW_LENGTH = 255;

    /**
     * 设置大文本：field_tag存全文，field存截取后的预览
     *
     * @param dynamicObject 数据
     * @param field         字段
     * @param text          文本
     */
    public static void setBigText(DynamicObject dynamicObject, String field, String text) {
        // A 300-character text puts all 300 characters in field_tag and the first 255 in field. A
        // 10-character text goes whole into both, and null clears both.
        dynamicObject.set(field + "_tag", text);
        dynamicObject.set(field, text == null ? null : text.substring(0, Math.min(text.length(), PREVIEW_LENGTH)));
    }
}
