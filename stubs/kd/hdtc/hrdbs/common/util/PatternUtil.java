package kd.hdtc.hrdbs.common.util;

import java.util.regex.Pattern;

/**
 * Library replacement: pattern checks of the development tools.
 */
public class PatternUtil {

    private static final Pattern SPECIAL_CHAR = Pattern.compile("[!_/\\\\]");

    /**
     * True when the text holds one of the separators ! _ / \.
     */
    public static boolean isContainSpecialChar(String text) {
        return text != null && SPECIAL_CHAR.matcher(text).find();
    }
}
