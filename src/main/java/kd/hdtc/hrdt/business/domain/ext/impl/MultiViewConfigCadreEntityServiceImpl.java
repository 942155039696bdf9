/*
 * Binds the shared wrapper to hrdt_multiviewconfigcadre; queryOriginalList comes from the base
 * class and returns objects loaded with only their id.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigCadreEntityService;

/**
 * hdtc-hrdt-business
 * 干部档案多视图方案（hrdt_multiviewconfigcadre）
 */
public class MultiViewConfigCadreEntityServiceImpl extends CommonServiceImpl implements IMultiViewConfigCadreEntityService {

    public MultiViewConfigCadreEntityServiceImpl() {
        super("hrdt_multiviewconfigcadre");
    }
}
