/*
 * Handles biz model tools in two stages. dynamicMetadataEffect builds and saves one entity
 * metadata from a tool, reporting failure through the message list of its result.
 * bizModelToolEffect saves the tools, turns each one into tool results through BizModelToolUtils,
 * and stores those as biz model records. updateBizModelTool saves the tools and writes no records.
 */
package kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools.impl;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.hdtc.hrdbs.common.pojo.metadata.MetadataGenResult;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools.IBizModelToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.utils.BizModelToolUtils;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.IBizModelRecordDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 业务模型工具应用服务
 */
public class BizModelToolApplicationServiceImpl implements IBizModelToolApplicationService {

    /**
     * Bound to entity hrdt_bizmodeltool; both public save methods go through it.
     */
    private final CommonServiceImpl bizModelToolService = new CommonServiceImpl("hrdt_bizmodeltool");

    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);

    /**
     * Receives the result list of every effective tool in one call.
     */
    private final IBizModelRecordDomainService bizModelRecordDomainService = ServiceFactory.getService(IBizModelRecordDomainService.class);

    @Override
    public MetadataGenResult dynamicMetadataEffect(DynamicObject bizModelTool) {
        MetadataGenResult metadataGenResult = new MetadataGenResult();
        String metaNumber = bizModelTool.getString("metanumber");
        metadataGenResult.setEntityNumber(metaNumber);
        // An empty metanumber ends generation with a message; success is never set to true on this
        // path.
        if (StringUtils.isEmpty(metaNumber)) {
            metadataGenResult.getMsgList().add(ResManager.loadKDString("实体编码为空，无法生成。", "BizModelToolApplicationService_0", "hdtc-hrdt-business"));
            return metadataGenResult;
        }
        // Checks only this one number. A number that already exists stops generation before any
        // metadata object is built.
        if (metadataDomainService.isExistMetaData(Collections.singleton(metaNumber)).get(metaNumber)) {
            metadataGenResult.getMsgList().add(String.format(Locale.ROOT,
                    ResManager.loadKDString("%s:实体编码已存在。", "BizModelToolApplicationService_1", "hdtc-hrdt-business"), metaNumber));
            return metadataGenResult;
        }
        // 实体：名称、继承的模板、业务模型及字段
        DynamicObject metaData = metadataDomainService.newMetaData(metaNumber, bizModelTool.getString("name"));
        // The template comes from the tool's inherittpl and the biz model from the tool's
        // bizmodel, both taken as they stand.
        metaData.set("template", bizModelTool.get("inherittpl"));
        metaData.set("bizmodel", bizModelTool.get("bizmodel"));
        DynamicObjectCollection fields = metaData.getDynamicObjectCollection("entryentity");
        // Each field row is added as a copy() rather than as the row itself, so the tool's
        // entryentity rows are not placed into the metadata's collection.
        bizModelTool.getDynamicObjectCollection("entryentity").forEach(field -> fields.add(field.copy()));
        metadataDomainService.saveMetaData(new DynamicObject[]{metaData});
        metadataGenResult.setSuccess(true);
        // The version is read after the save, so it reflects whatever the save set.
        metadataGenResult.setVersionNumber(metaData.getString("version"));
        return metadataGenResult;
    }

    @Override
    public List<ToolResultBo> bizModelToolEffect(List<DynamicObject> bizModelTools) {
        // The tools are saved before their results are generated, so generateToolResultBos works
        // on tools that have just been saved.
        bizModelToolService.save(bizModelTools.toArray(new DynamicObject[0]));
        // flatMap lets one tool contribute any number of results, including none; all of them are
        // recorded together.
        List<ToolResultBo> toolResultBos = bizModelTools.stream().flatMap(bizModelTool -> BizModelToolUtils.generateToolResultBos(bizModelTool).stream())
                .collect(Collectors.toList());
        bizModelRecordDomainService.saveBizModelRecord(toolResultBos);
        return toolResultBos;
    }

    @Override
    public void updateBizModelTool(List<DynamicObject> bizModelTools) {
        // The same save as in bizModelToolEffect, but no tool results are generated and no records
        // are written.
        bizModelToolService.save(bizModelTools.toArray(new DynamicObject[0]));
    }
}
