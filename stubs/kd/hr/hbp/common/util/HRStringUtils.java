package kd.hr.hbp.common.util;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Library replacement: string helpers of the HR base platform.
 */
public class HRStringUtils {

    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static String arrayToString(Object[] values, String separator) {
        return values == null ? "" : Arrays.stream(values).map(String::valueOf).collect(Collectors.joining(separator));
    }
}
