package kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person;

import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 人员批量信息维护工具应用服务
 */
public interface IPersonMassMaintenanceApplicationService {

    /**
     * 按主实体生成批量维护表单
     *
     * @param entityNumber             主实体编码
     * @param bizModelId               业务模型
     * @param isGenerateClassifyConfig 是否生成人员信息分类配置
     * @return 结果
     */
    ToolResultBo generateMassMaintenanceInfoByNumber(String entityNumber, long bizModelId, boolean isGenerateClassifyConfig);
}
