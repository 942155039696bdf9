package kd.hdtc.hrdt.business.domain.extendplatform.base;

import java.util.Map;
import java.util.Set;

/**
 * hdtc-hrdt-business
 * 编码生成服务
 */
public interface INumberGenerateDomainService {

    /**
     * 按源编码生成编码
     *
     * @param sourceNumbers 源编码
     * @return 源编码-（用途-编码）
     */
    Map<String, Map<String, String>> generateMulBySourceNumber(Set<String> sourceNumbers);
}
