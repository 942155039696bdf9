/*
 * Derives two numbers per source number, for the mass-maintenance list and edit forms, by joining
 * vendor, source and a suffix.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.business.domain.extendplatform.base.INumberGenerateDomainService;

/**
 * hdtc-hrdt-business
 * 人员批量信息维护编码生成：主实体的批量维护列表和编辑页
 */
public class MassMaintenanceNumberGenerateDomainServiceImpl implements INumberGenerateDomainService {

    @Override
    public Map<String, Map<String, String>> generateMulBySourceNumber(Set<String> sourceNumbers) {
        Map<String, Map<String, String>> result = new HashMap<>(sourceNumbers.size());
        String isv = ISVServiceUtils.getCurrentISV();
        sourceNumbers.forEach(sourceNumber -> {
            Map<String, String> numbers = new HashMap<>(4);
            // Vendor kingdee and source abc give kingdee_abc_mmlist here and kingdee_abc_mmedit
            // below.
            numbers.put("massmaintenance_list", String.join("_", isv, sourceNumber, "mmlist"));
            numbers.put("massmaintenance_edit", String.join("_", isv, sourceNumber, "mmedit"));
            result.put(sourceNumber, numbers);
        });
        return result;
    }
}
