/*
 * Binds the shared wrapper to hrdt_bizmodeltype, so the interface's query by fields and ids is
 * served by the base class's id in-filter.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.base.entity.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.base.entity.IBizModelTypeEntityService;

/**
 * hdtc-hrdt-business
 * 业务模型类型（hrdt_bizmodeltype）
 */
public class BizModelTypeEntityServiceImpl extends CommonServiceImpl implements IBizModelTypeEntityService {

    public BizModelTypeEntityServiceImpl() {
        super("hrdt_bizmodeltype");
    }
}
