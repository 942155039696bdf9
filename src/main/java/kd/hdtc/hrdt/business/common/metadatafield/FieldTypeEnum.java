/*
 * Lists the field types a biz model tool accepts, each with a flag saying whether that type also
 * needs field property values.
 */
package kd.hdtc.hrdt.business.common.metadatafield;

import java.util.Arrays;

/**
 * hdtc-hrdt-business
 * 业务模型工具字段类型，ext为true的类型需填写字段属性值
 */
public enum FieldTypeEnum {

    TEXT("text", false),
    INTEGER("integer", false),
    DECIMAL("decimal", false),
    DATE("date", false),
    CHECKBOX("checkbox", false),
    COMBO("combo", true),
    MULCOMBO("mulcombo", true),
    BASEDATA("basedata", true),
    MULBASEDATA("mulbasedata", true);

    private final String type;

    private final boolean ext;

    FieldTypeEnum(String type, boolean ext) {
        this.type = type;
        this.ext = ext;
    }

    /**
     * 是否需要字段属性值
     *
     * @param fieldType 字段类型
     * @return 需要时为true
     */
    public static boolean getExtField(String fieldType) {
        // Matches case-sensitively: "combo" gives true, while "Combo", "integer", an unknown type
        // or null give false.
        return Arrays.stream(values()).anyMatch(value -> value.ext && value.type.equals(fieldType));
    }
}
