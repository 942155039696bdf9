package kd.hdtc.hrdt.business.domain.extendplatform.base.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 业务模型类型（hrdt_bizmodeltype）
 */
public interface IBizModelTypeEntityService {

    /**
     * 按id查询
     */
    DynamicObject[] query(String fields, Object[] ids);
}
