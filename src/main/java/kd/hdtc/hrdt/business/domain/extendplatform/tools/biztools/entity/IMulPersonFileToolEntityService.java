/*
 * Declares batch save and filtered query for hrdt_mulpersonfiletool objects.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * hdtc-hrdt-business
 * 批量档案工具（hrdt_mulpersonfiletool）
 */
public interface IMulPersonFileToolEntityService {

    DynamicObject[] save(DynamicObject[] dataEntities);

    DynamicObject[] query(String fields, QFilter[] filters);
}
