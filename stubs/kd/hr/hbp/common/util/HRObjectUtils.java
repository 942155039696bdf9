package kd.hr.hbp.common.util;

import kd.bos.dataentity.utils.ObjectUtils;

/**
 * Library replacement: emptiness of any value.
 */
public class HRObjectUtils {

    public static boolean isEmpty(Object value) {
        return ObjectUtils.isEmpty(value);
    }
}
