/*
 * Declares saving hrdt_cadrefiletool objects as a batch.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 干部档案工具（hrdt_cadrefiletool）
 */
public interface ICadreFileToolEntityService {

    DynamicObject[] save(DynamicObject[] dataEntities);
}
