/*
 * Treats each personfileentry row of a multi person file tool as one setting under the tool's
 * bizmodel. It reuses the person form-key choice and number generation it inherits. With two or
 * more rows, the metaContent keys get suffixes "_1", "_2" and so on.
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IMulPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 批量档案工具应用服务：每个档案信息分录按人员档案工具生成
 */
public class MulPersonFileToolApplicationServiceImpl extends PersonFileToolApplicationServiceImpl implements IMulPersonFileToolApplicationService {

    @Override
    public ToolResultBo effect(DynamicObject mulPersonFileTool) {
        // The entry collection itself is passed as the settings list; an empty collection means no
        // forms and no registers are generated.
        return effect(mulPersonFileTool.getDynamicObject("bizmodel"), mulPersonFileTool.getDynamicObjectCollection("personfileentry"));
    }
}
