package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Host stand-in: a query condition, "=" or "in", matched against a stored object.
 */
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean match(DynamicObject dynamicObject) {
        Object actual = dynamicObject.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        // Any operator other than "in" is matched as equality here, unlike the platform's QFilter,
        // which also handles comparisons such as ">" and "like".
        if ("in".equalsIgnoreCase(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singleton(value);
            for (Object one : values) {
                if (same(actual, one)) {
                    return true;
                }
            }
            return false;
        }
        return same(actual, value);
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return actual != null && expected != null ? actual.toString().equals(expected.toString()) : Objects.equals(actual, expected);
    }
}
