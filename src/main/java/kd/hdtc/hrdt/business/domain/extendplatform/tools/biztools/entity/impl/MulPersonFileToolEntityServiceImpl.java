/*
 * Binds the shared wrapper to hrdt_mulpersonfiletool; both save and query come from the base
 * class.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IMulPersonFileToolEntityService;

/**
 * hdtc-hrdt-business
 * 批量档案工具（hrdt_mulpersonfiletool）
 */
public class MulPersonFileToolEntityServiceImpl extends CommonServiceImpl implements IMulPersonFileToolEntityService {

    public MulPersonFileToolEntityServiceImpl() {
        super("hrdt_mulpersonfiletool");
    }
}
