/*
 * Answers whether an info group page registration exists by querying hrdt_infogrouppageregister
 * through the shared wrapper.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IInfoGroupPageRegisterEntityService;

/**
 * hdtc-hrdt-business
 * 信息组页面注册（hrdt_infogrouppageregister）
 */
public class InfoGroupPageRegisterEntityServiceImpl extends CommonServiceImpl implements IInfoGroupPageRegisterEntityService {

    public InfoGroupPageRegisterEntityServiceImpl() {
        super("hrdt_infogrouppageregister");
    }

    @Override
    public boolean isExistInfoGroupPageRegister(String number) {
        // Loads only ids for an exact number match; one or several matches both count as existing.
        return query("id", new QFilter[]{new QFilter("number", "=", number)}).length > 0;
    }
}
