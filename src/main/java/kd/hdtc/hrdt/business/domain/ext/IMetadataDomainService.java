/*
 * Declares number-keyed metadata operations: a bulk existence check, building an unsaved record,
 * saving it, and deleting by number.
 */
package kd.hdtc.hrdt.business.domain.ext;

import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * hdtc-hrdt-business
 * 元数据服务（bos_formmeta）
 */
public interface IMetadataDomainService {

    /**
     * 元数据是否存在
     *
     * @param numbers 元数据编码
     * @return 编码-是否存在
     */
    Map<String, Boolean> isExistMetaData(Collection<String> numbers);

    /**
     * 新建元数据（未保存）
     */
    DynamicObject newMetaData(String number, String name);

    void saveMetaData(DynamicObject[] metaDatas);

    /**
     * Removes the metadata records whose numbers are given.
     */
    void deleteMetaData(Collection<String> numbers);
}
