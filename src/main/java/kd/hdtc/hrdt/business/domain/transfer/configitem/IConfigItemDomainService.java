package kd.hdtc.hrdt.business.domain.transfer.configitem;

import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 配置项服务（hrdt_configitems）
 */
public interface IConfigItemDomainService {

    /**
     * 配置项分录保存，每行一个配置项
     */
    void batchSaveConfigItem(DynamicObject configItemForm);

    /**
     * 页面保存配置项
     */
    void saveConfigItem(DynamicObject configItem);

    /**
     * 非页面保存配置项
     */
    void saveConfigItemNotOp(DynamicObject configItem);

    /**
     * 按编码查询
     *
     * @param fields      查询字段
     * @param numbers     编码
     * @param entityName  实体
     * @param numberField 编码字段
     */
    List<DynamicObject> getAllConfItemInfoByEntityNumbers(String fields, Set<String> numbers, String entityName, String numberField);
}
