package kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * hdtc-hrdt-business
 * 业务模型工具领域服务
 */
public interface IBizModelToolDomainService {

    /**
     * 业务模型编码和名称重复校验：与前面的行或已有的业务模型工具重复时加入提示
     *
     * @param bizModelTools 业务模型工具行
     * @param msgList       提示信息
     */
    void validateBizModelNumberAndNameRepeat(DynamicObjectCollection bizModelTools, List<String> msgList);
}
