package kd.bos.orm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.orm.query.QFilter;

/**
 * Host stand-in: the platform's ORM over in-memory tables, one per entity name, with one id sequence.
 */
public class ORM {

    private static final AtomicLong SEQUENCE = new AtomicLong(100000L);

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    public static ORM create() {
        return new ORM();
    }

    public long[] genLongIds(String entityName, int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = SEQUENCE.incrementAndGet();
        }
        return ids;
    }

    public DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(new BasedataEntityType(entityName));
    }

    /**
     * Stores a copy of each object under its id; an object with id 0 gets one from the sequence.
     */
    public DynamicObject[] save(String entityName, DynamicObject[] dataEntities) {
        Map<Long, DynamicObject> table = table(entityName);
        for (DynamicObject dataEntity : dataEntities) {
            if (dataEntity.getLong("id") == 0L) {
                dataEntity.set("id", genLongIds(entityName, 1)[0]);
            }
            table.put(dataEntity.getLong("id"), dataEntity.copy());
        }
        return dataEntities;
    }

    /**
     * Copies of the stored objects that match every filter.
     */
    public DynamicObject[] query(String entityName, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : table(entityName).values()) {
            if (filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.match(row))) {
                rows.add(row.copy());
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    public int delete(String entityName, Object[] ids) {
        Map<Long, DynamicObject> table = table(entityName);
        int count = 0;
        for (Object id : ids) {
            if (table.remove(Long.valueOf(id.toString())) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Empties every table, as a new data center would be.
     */
    public static void clearAll() {
        TABLES.clear();
    }

    private static Map<Long, DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }
}
