package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools;

/**
 * hdtc-hrdt-business
 * 批量档案工具领域服务
 */
public interface IMulPersonFileToolDomainService {

    /**
     * 生成信息组页面注册编码，与人员档案工具规则相同
     */
    String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId);
}
