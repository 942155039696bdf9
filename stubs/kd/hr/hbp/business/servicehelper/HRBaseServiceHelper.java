package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * Library replacement: reads and writes one entity's table through the ORM.
 */
public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObject generateEmptyDynamicObject() {
        return ORM.create().newDynamicObject(entityName);
    }

    public DynamicObject[] save(DynamicObject[] dataEntities) {
        return ORM.create().save(entityName, dataEntities);
    }

    /**
     * Ignores fields, returning whole rows; the platform helper loads only the listed fields.
     */
    public DynamicObject[] query(String fields, QFilter[] filters) {
        return ORM.create().query(entityName, filters);
    }

    public int delete(Object[] ids) {
        return ORM.create().delete(entityName, ids);
    }
}
