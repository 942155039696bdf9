/*
 * Binds one HRBaseServiceHelper to one entity name and forwards create, save, delete and query
 * calls to it. Subclasses fix the entity name in their constructor, and other services hold an
 * instance as a field.
 */
package kd.hdtc.hrdt.business.domain.common.entity.impl;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * hdtc-hrdt-business
 * 实体通用服务
 */
public class CommonServiceImpl {

    private final HRBaseServiceHelper serviceHelper;

    public CommonServiceImpl(String entityName) {
        this.serviceHelper = new HRBaseServiceHelper(entityName);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return serviceHelper.generateEmptyDynamicObject();
    }

    public DynamicObject[] save(DynamicObject[] dataEntities) {
        return serviceHelper.save(dataEntities);
    }

    public void delete(Object[] ids) {
        serviceHelper.delete(ids);
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return serviceHelper.query(fields, filters);
    }

    /**
     * 按id查询
     */
    public DynamicObject[] query(String fields, Object[] ids) {
        // Ids become a single in filter on id, so the query runs once whatever the number of ids.
        return query(fields, new QFilter[]{new QFilter("id", "in", ids)});
    }

    /**
     * 按id查询原始数据
     */
    public List<DynamicObject> queryOriginalList(List<Long> ids) {
        // Only the id field is loaded, so each object carries just its id; the list is the
        // fixed-size view Arrays.asList returns.
        return Arrays.asList(query("id", ids.toArray()));
    }
}
