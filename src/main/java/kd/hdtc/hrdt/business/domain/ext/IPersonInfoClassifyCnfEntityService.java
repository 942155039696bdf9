package kd.hdtc.hrdt.business.domain.ext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * hdtc-hrdt-business
 * 人员信息分类配置（hrdt_personinfoclassifycnf）
 */
public interface IPersonInfoClassifyCnfEntityService {

    /**
     * 按来源标识（主实体编码）查询
     */
    DynamicObjectCollection queryOriginalDataBySourceKey(List<String> sourceKeys);
}
