/*
 * Binds the shared wrapper to hrdt_personmassmg; the interface's save is served by the base class.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonMassMaintenanceEntityService;

/**
 * hdtc-hrdt-business
 * 人员批量信息维护工具（hrdt_personmassmg）
 */
public class PersonMassMaintenanceEntityServiceImpl extends CommonServiceImpl implements IPersonMassMaintenanceEntityService {

    public PersonMassMaintenanceEntityServiceImpl() {
        super("hrdt_personmassmg");
    }
}
