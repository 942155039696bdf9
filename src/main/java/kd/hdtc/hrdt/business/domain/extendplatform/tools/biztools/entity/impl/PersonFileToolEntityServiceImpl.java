/*
 * Binds the shared wrapper to hrdt_personfiletool; the interface's save is served by the base
 * class.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonFileToolEntityService;

/**
 * hdtc-hrdt-business
 * 人员档案工具（hrdt_personfiletool）
 */
public class PersonFileToolEntityServiceImpl extends CommonServiceImpl implements IPersonFileToolEntityService {

    public PersonFileToolEntityServiceImpl() {
        super("hrdt_personfiletool");
    }
}
