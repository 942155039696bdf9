/*
 * Runs the shared file-tool effect for one cadre file tool. The tool's own bizmodel is the biz
 * model, and the tool itself is the only setting, so no key suffix is added. The three form keys
 * are the same for every biz type. Number generation and register checks go to the cadre domain
 * service obtained from ServiceFactory.
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.AbstractFileToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre.ICadreFileToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.ICadreFileToolDomainService;

/**
 * hdtc-hrdt-business
 * 干部档案工具应用服务
 */
public class CadreFileToolApplicationServiceImpl extends AbstractFileToolApplicationService implements ICadreFileToolApplicationService {

    /**
     * Used for every biz type, since getFormKeys ignores its argument.
     */
    private static final List<String> FORM_KEYS = Arrays.asList("pagebase", "dialog", "basecard");

    private final ICadreFileToolDomainService cadreFileToolDomainService = ServiceFactory.getService(ICadreFileToolDomainService.class);

    @Override
    public ToolResultBo effect(DynamicObject cadreFileTool) {
        // A single-element list keeps the settings size at one, so metaContent keys come out as
        // plain "pagebase", "dialog" and "basecard".
        return effect(cadreFileTool.getDynamicObject("bizmodel"), Collections.singletonList(cadreFileTool));
    }

    @Override
    protected Map<String, String> generateNumbers(String entityNumber, long fileTypeId) {
        // Wraps the one entity number in a set and takes its own map from the result. A missing
        // entry gives null, which effect turns into a failed result through its catch.
        return cadreFileToolDomainService.generateNumbers(Collections.singleton(entityNumber), fileTypeId).get(entityNumber);
    }

    @Override
    protected List<String> getFormKeys(String bizType) {
        return FORM_KEYS;
    }

    @Override
    protected String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId) {
        return cadreFileToolDomainService.generateInfoGroupPageRegisterNumber(entityNumber, bizType, fileTypeId);
    }

    @Override
    protected boolean isExistInfoGroupPageRegister(String number) {
        return cadreFileToolDomainService.isExistInfoGroupPageRegister(number);
    }
}
