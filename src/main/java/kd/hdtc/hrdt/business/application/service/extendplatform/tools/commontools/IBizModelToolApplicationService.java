package kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.pojo.metadata.MetadataGenResult;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 业务模型工具应用服务
 */
public interface IBizModelToolApplicationService {

    /**
     * 生成业务模型工具的实体元数据
     */
    MetadataGenResult dynamicMetadataEffect(DynamicObject bizModelTool);

    /**
     * 保存生效成功的业务模型工具及其生成记录
     */
    List<ToolResultBo> bizModelToolEffect(List<DynamicObject> bizModelTools);

    /**
     * 保存生效失败的业务模型工具
     */
    void updateBizModelTool(List<DynamicObject> bizModelTools);
}
