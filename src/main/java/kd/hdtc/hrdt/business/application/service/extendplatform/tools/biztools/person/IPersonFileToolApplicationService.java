package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 人员档案工具应用服务
 */
public interface IPersonFileToolApplicationService {

    /**
     * 生成变更效果
     */
    ToolResultBo effect(DynamicObject personFileTool);
}
