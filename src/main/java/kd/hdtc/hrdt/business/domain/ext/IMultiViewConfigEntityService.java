package kd.hdtc.hrdt.business.domain.ext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 档案多视图方案（hrdt_multiviewconfig）
 */
public interface IMultiViewConfigEntityService {

    /**
     * 按id查询原始数据
     */
    List<DynamicObject> queryOriginalList(List<Long> ids);
}
