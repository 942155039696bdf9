/*
 * Records what a tool generated and undoes it. Saving writes one hrdt_bizmodelrecord row per
 * result, holding that result's number map and data map as JSON strings. Rollback looks for rows
 * whose two strings equal those of a given result. Only when such rows exist does it delete the
 * listed metadata numbers and then the rows themselves.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.base.impl;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.IBizModelRecordDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 业务模型生成记录服务
 */
public class BizModelRecordDomainServiceImpl implements IBizModelRecordDomainService {

    private final CommonServiceImpl bizModelRecordService = new CommonServiceImpl("hrdt_bizmodelrecord");

    /**
     * Resolved once per instance through ServiceFactory and used only by rollback.
     */
    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);

    @Override
    public void saveBizModelRecord(List<ToolResultBo> toolResultBos) {
        // The stored text must later equal what rollback serializes, which works because
        // ToolResultBo keeps both maps in insertion order.
        DynamicObject[] records = toolResultBos.stream().map(toolResultBo -> {
            DynamicObject record = bizModelRecordService.generateEmptyDynamicObject();
            record.set("metacontent", toolResultBo.metaContentToJson());
            record.set("datacontent", toolResultBo.dataToJson());
            return record;
        }).toArray(DynamicObject[]::new);
        bizModelRecordService.save(records);
    }

    @Override
    public void rollBackModelRecord(List<ToolResultBo> toolResultBos) {
        toolResultBos.forEach(toolResultBo -> {
            // Matching is exact string equality on both fields; a result without numbers matches
            // metacontent against the empty string.
            DynamicObject[] records = bizModelRecordService.query("id",
                    new QFilter[]{new QFilter("metacontent", "=", toolResultBo.metaContentToJson()),
                            new QFilter("datacontent", "=", toolResultBo.dataToJson())});
            // 只删除本工具生成记录中的元数据，相同编码可能属于其他工具生成的实体
            if (records.length == 0) {
                return;
            }
            // Every number in the result's map is deleted, not only the current entity one. If
            // this call throws, the record deletion below never runs, so the records stay in
            // place.
            metadataDomainService.deleteMetaData(toolResultBo.getMetaContent().values());
            List<Object> ids = Arrays.stream(records).map(record -> record.get("id")).collect(Collectors.toList());
            // All matching records go, so duplicates saved for the same result are removed
            // together.
            bizModelRecordService.delete(ids.toArray());
        });
    }
}
