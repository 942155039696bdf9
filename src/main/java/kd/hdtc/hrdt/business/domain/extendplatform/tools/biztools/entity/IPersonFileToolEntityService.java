/*
 * Declares saving hrdt_personfiletool objects as a batch.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 人员档案工具（hrdt_personfiletool）
 */
public interface IPersonFileToolEntityService {

    DynamicObject[] save(DynamicObject[] dataEntities);
}
