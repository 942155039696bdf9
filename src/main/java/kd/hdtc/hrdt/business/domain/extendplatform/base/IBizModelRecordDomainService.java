package kd.hdtc.hrdt.business.domain.extendplatform.base;

import java.util.List;

import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 业务模型生成记录服务
 */
public interface IBizModelRecordDomainService {

    /**
     * 保存生成记录，每个结果一条
     */
    void saveBizModelRecord(List<ToolResultBo> toolResultBos);

    /**
     * 回滚：删除有生成记录的元数据及其记录
     */
    void rollBackModelRecord(List<ToolResultBo> toolResultBos);
}
