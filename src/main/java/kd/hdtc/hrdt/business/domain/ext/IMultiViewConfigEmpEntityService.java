package kd.hdtc.hrdt.business.domain.ext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 员工档案多视图方案（hrdt_multiviewconfigemp）
 */
public interface IMultiViewConfigEmpEntityService {

    /**
     * 按id查询原始数据
     */
    List<DynamicObject> queryOriginalList(List<Long> ids);
}
