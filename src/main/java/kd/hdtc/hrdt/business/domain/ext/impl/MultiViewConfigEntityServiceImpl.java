/*
 * Binds the shared wrapper to hrdt_multiviewconfig; the inherited queryOriginalList returns
 * objects carrying only their id.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEntityService;

/**
 * hdtc-hrdt-business
 * 档案多视图方案（hrdt_multiviewconfig）
 */
public class MultiViewConfigEntityServiceImpl extends CommonServiceImpl implements IMultiViewConfigEntityService {

    public MultiViewConfigEntityServiceImpl() {
        super("hrdt_multiviewconfig");
    }
}
