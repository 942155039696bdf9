/*
 * Delegates registration numbers to the person-file service, so both tools give identical numbers
 * for the same inputs.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl;

import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IMulPersonFileToolDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;

/**
 * hdtc-hrdt-business
 * 批量档案工具领域服务
 */
public class MulPersonFileToolDomainServiceImpl implements IMulPersonFileToolDomainService {

    /**
     * Resolved once per instance at construction through ServiceFactory.
     */
    private final IPersonFileToolDomainService personFileToolDomainService = ServiceFactory.getService(IPersonFileToolDomainService.class);

    @Override
    public String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId) {
        return personFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
    }
}
