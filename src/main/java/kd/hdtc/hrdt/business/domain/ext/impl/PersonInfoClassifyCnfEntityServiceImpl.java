/*
 * Looks up hrdt_personinfoclassifycnf rows by source key with a single in-query and returns them
 * as a collection loaded with only id and sourcekey.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IPersonInfoClassifyCnfEntityService;

/**
 * hdtc-hrdt-business
 * 人员信息分类配置（hrdt_personinfoclassifycnf）
 */
public class PersonInfoClassifyCnfEntityServiceImpl extends CommonServiceImpl implements IPersonInfoClassifyCnfEntityService {

    public PersonInfoClassifyCnfEntityServiceImpl() {
        super("hrdt_personinfoclassifycnf");
    }

    @Override
    public DynamicObjectCollection queryOriginalDataBySourceKey(List<String> sourceKeys) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        // The query array is copied into a fresh collection; a source key with no matching row
        // adds nothing.
        result.addAll(Arrays.asList(query("id,sourcekey", new QFilter[]{new QFilter("sourcekey", "in", sourceKeys)})));
        return result;
    }
}
