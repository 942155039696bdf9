/*
 * Checks numbers and names with two precompiled regular expressions; a null input yields false in
 * both checks.
 */
package kd.hdtc.hrdt.common.util;

import java.util.regex.Pattern;

/**
 * hdtc-hrdt-common
 * 编码、名称规则校验
 */
public class PatternUtil {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^[A-Za-z0-9_]+$");

    private static final Pattern NAME_SEPARATOR_PATTERN = Pattern.compile("[!_/.\\\\]");

    /**
     * 编码仅支持字母、数字、下划线
     *
     * @param number 编码
     * @return 合法时为true
     */
    public static boolean validateNumber(String number) {
        // matches needs the whole string to fit, so an empty number or one such as a-1 fails.
        return number != null && NUMBER_PATTERN.matcher(number).matches();
    }

    /**
     * 名称是否含有特殊的分隔符（!_/.\）
     *
     * @param name 名称
     * @return 含有分隔符时为true
     */
    public static boolean validateName(String name) {
        // find needs one separator anywhere, so true here marks a name that holds one, e.g. a.b.
        return name != null && NAME_SEPARATOR_PATTERN.matcher(name).find();
    }
}
