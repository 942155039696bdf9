/*
 * Binds the shared wrapper to hrdt_multiviewconfigemp; the inherited queryOriginalList returns
 * objects carrying only their id.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEmpEntityService;

/**
 * hdtc-hrdt-business
 * 员工档案多视图方案（hrdt_multiviewconfigemp）
 */
public class MultiViewConfigEmpEntityServiceImpl extends CommonServiceImpl implements IMultiViewConfigEmpEntityService {

    public MultiViewConfigEmpEntityServiceImpl() {
        super("hrdt_multiviewconfigemp");
    }
}
