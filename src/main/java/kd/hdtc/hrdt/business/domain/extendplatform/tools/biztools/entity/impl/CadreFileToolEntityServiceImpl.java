/*
 * Binds the shared wrapper to hrdt_cadrefiletool; the interface's save is served by the base
 * class.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.ICadreFileToolEntityService;

/**
 * hdtc-hrdt-business
 * 干部档案工具（hrdt_cadrefiletool）
 */
public class CadreFileToolEntityServiceImpl extends CommonServiceImpl implements ICadreFileToolEntityService {

    public CadreFileToolEntityServiceImpl() {
        super("hrdt_cadrefiletool");
    }
}
