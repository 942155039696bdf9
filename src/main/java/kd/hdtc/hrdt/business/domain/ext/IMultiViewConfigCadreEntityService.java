package kd.hdtc.hrdt.business.domain.ext;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 干部档案多视图方案（hrdt_multiviewconfigcadre）
 */
public interface IMultiViewConfigCadreEntityService {

    /**
     * 按id查询原始数据
     */
    List<DynamicObject> queryOriginalList(List<Long> ids);
}
