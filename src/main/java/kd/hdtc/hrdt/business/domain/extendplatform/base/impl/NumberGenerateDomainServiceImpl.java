/*
 * Derives one entity number per source number by prefixing the current vendor identifier, stored
 * under a purpose key that BizModelToolUtils also reads.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.base.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.business.domain.extendplatform.base.INumberGenerateDomainService;

/**
 * hdtc-hrdt-business
 * 业务模型工具编码生成：当前实体编码为开发商标识前缀加源编码
 */
public class NumberGenerateDomainServiceImpl implements INumberGenerateDomainService {

    public static final String CURRENT_ENTITY_NUMBER_FUNC = "current_entity_number_func";

    @Override
    public Map<String, Map<String, String>> generateMulBySourceNumber(Set<String> sourceNumbers) {
        Map<String, Map<String, String>> result = new HashMap<>(sourceNumbers.size());
        String isv = ISVServiceUtils.getCurrentISV();
        sourceNumbers.forEach(sourceNumber -> {
            Map<String, String> numbers = new HashMap<>(4);
            // Vendor kingdee and source abc give kingdee_abc; the vendor is read once per call, so
            // every entry shares the prefix.
            numbers.put(CURRENT_ENTITY_NUMBER_FUNC, isv + "_" + sourceNumber);
            result.put(sourceNumber, numbers);
        });
        return result;
    }
}
