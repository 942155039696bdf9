package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 干部档案工具应用服务
 */
public interface ICadreFileToolApplicationService {

    /**
     * 生成变更效果
     */
    ToolResultBo effect(DynamicObject cadreFileTool);
}
