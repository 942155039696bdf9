package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools;

import java.util.Map;
import java.util.Set;

/**
 * hdtc-hrdt-business
 * 人员档案工具领域服务
 */
public interface IPersonFileToolDomainService {

    /**
     * 生成各表单的编码
     *
     * @param entityNumbers 主实体编码
     * @param fileTypeId    档案类型
     * @return 主实体编码-（表单用途-编码）
     */
    Map<String, Map<String, String>> generateNumbers(Set<String> entityNumbers, long fileTypeId);

    /**
     * 生成信息组页面注册编码
     */
    String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId);

    /**
     * True when hrdt_infogrouppageregister already holds exactly this number.
     */
    boolean isExistInfoGroupPageRegister(String number);
}
