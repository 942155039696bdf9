/*
 * Declares saving hrdt_personmassmg objects as a batch.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 人员批量信息维护工具（hrdt_personmassmg）
 */
public interface IPersonMassMaintenanceEntityService {

    DynamicObject[] save(DynamicObject[] dataEntities);
}
