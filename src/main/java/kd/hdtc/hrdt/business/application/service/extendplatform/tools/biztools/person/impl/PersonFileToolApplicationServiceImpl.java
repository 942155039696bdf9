/*
 * Runs the shared file-tool effect for one person file tool. The tool's bizmodel is the biz model,
 * and the tool itself is the only setting. Biz type "1" picks the five employee-side form keys,
 * and every other value picks the three management form keys. Number generation and register
 * checks are delegated to the person domain service from ServiceFactory.
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.AbstractFileToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;

/**
 * hdtc-hrdt-business
 * 人员档案工具应用服务：业务类型1生成员工端表单，其他生成管理端表单
 */
public class PersonFileToolApplicationServiceImpl extends AbstractFileToolApplicationService implements IPersonFileToolApplicationService {

    /**
     * Chosen only when biz type is exactly "1", which yields five forms per setting.
     */
    private static final List<String> EMPLOYEE_FORM_KEYS = Arrays.asList("pbasecard", "mbasecard", "pdialog", "ppagebase", "basevform");

    /**
     * Used for any biz type other than "1", including null.
     */
    private static final List<String> FORM_KEYS = Arrays.asList("pagebase", "dialog", "basecard");

    private final IPersonFileToolDomainService personFileToolDomainService = ServiceFactory.getService(IPersonFileToolDomainService.class);

    @Override
    public ToolResultBo effect(DynamicObject personFileTool) {
        // A single-element settings list, so no "_n" suffix is added to the metaContent keys.
        return effect(personFileTool.getDynamicObject("bizmodel"), Collections.singletonList(personFileTool));
    }

    @Override
    protected Map<String, String> generateNumbers(String entityNumber, long fileTypeId) {
        return personFileToolDomainService.generateNumbers(Collections.singleton(entityNumber), fileTypeId).get(entityNumber);
    }

    @Override
    protected List<String> getFormKeys(String bizType) {
        // "1".equals stays false for null, so a missing biz type falls to FORM_KEYS rather than
        // throwing.
        return "1".equals(bizType) ? EMPLOYEE_FORM_KEYS : FORM_KEYS;
    }

    @Override
    protected String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId) {
        return personFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
    }

    @Override
    protected boolean isExistInfoGroupPageRegister(String number) {
        return personFileToolDomainService.isExistInfoGroupPageRegister(number);
    }
}
