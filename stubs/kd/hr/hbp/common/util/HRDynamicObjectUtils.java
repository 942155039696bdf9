package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Library replacement: copies every property of one data entity onto another.
 */
public class HRDynamicObjectUtils {

    public static void copy(DynamicObject from, DynamicObject to) {
        DynamicObject source = from.copy();
        source.getPropertyNames().forEach(name -> to.set(name, source.get(name)));
    }
}
