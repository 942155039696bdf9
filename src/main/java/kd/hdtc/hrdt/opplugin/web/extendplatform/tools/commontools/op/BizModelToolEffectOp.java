/*
 * Makes business model tools effective. Before the transaction each row is marked status "2".
 * Inside it, generated metadata numbers are assigned first, then each row goes through dynamic
 * metadata generation: successes keep status "2" and take the new version number, failures get
 * status "0", a trimmed error text, a rolled-back model record and a cleared metanumber. Both
 * lists are then persisted in a separate new transaction, which on any exception is marked for
 * rollback, undoes the model records it created and rethrows as a business error.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.pojo.metadata.MetadataGenResult;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools.IBizModelToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.utils.BizModelToolUtils;
import kd.hdtc.hrdt.business.domain.extendplatform.base.IBizModelRecordDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.INumberGenerateDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.impl.NumberGenerateDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolEffectValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate.BizModelToolSaveValidator;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 业务模型工具生效
 *
 */
public class BizModelToolEffectOp extends HDTCDataBaseOp {
    private static final Log LOG = LogFactory.getLog(BizModelToolEffectOp.class);
    /**
     * Joins the result's messages into one error string, so ["a","b"] becomes "a;b".
     */
    private static final String SEPARATE = ";";

    /**
     * Entry-level field columns loaded with the rows so that metadata generation can read each
     * field's definition.
     */
    private static final String[] PREPARE_PROPERTY = new String[]{
            "entryentity.fieldtype",
            "entryentity.fieldcode",
            "entryentity.fieldname",
            "entryentity.fieldconfig",
            "entryentity.fieldextattrname",
            "entryentity.mustinput",
    };

    private final IBizModelToolApplicationService bizModelToolApplicationService = ServiceFactory.getService(IBizModelToolApplicationService.class);

    private final INumberGenerateDomainService numberGenerateDomainService = new NumberGenerateDomainServiceImpl();
    private final IBizModelRecordDomainService bizModelRecordDomainService = ServiceFactory.getService(IBizModelRecordDomainService.class);

    /**
     * Declares every header and entry field the later steps read or write; a field left out here
     * would not be loaded onto the rows.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("inherittpl");
        fieldKeys.add("isv");
        fieldKeys.add("bizunit");
        fieldKeys.add("bizapp");
        fieldKeys.add("issyn");
        fieldKeys.add("metanumber");
        fieldKeys.add("versionnumber");
        fieldKeys.add("entryentity");
        fieldKeys.add("errormessage");
        fieldKeys.add("enable");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
        fieldKeys.add("description");
        fieldKeys.add("number");
        fieldKeys.addAll(Arrays.asList(PREPARE_PROPERTY));
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {
        // Three validators run in this order before any transaction step; rows they reject do not
        // reach the effect logic.
        addValidatorsEventArgs.addValidator(new BizModelToolEffectValidator());
        addValidatorsEventArgs.addValidator(new BizModelToolISVNumberValidator());
        addValidatorsEventArgs.addValidator(new BizModelToolSaveValidator());
    }

    /**
     * 修改生效状态
     *
     * @param args 参数
     */
    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        // Status is set to "2" before the transaction begins, and beginOperationTransaction then
        // confirms it or changes it to "0" row by row.
        Arrays.stream(dataEntities).forEach(bizModelTool -> {
            // 更新状态
            bizModelTool.set("effectivestatus", "2");
        });
    }

    /**
     * 动态生效
     *
     * @param args 参数
     */
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        DynamicObject[] dataEntities = args.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        List<DynamicObject> successBizModelTools = Lists.newArrayListWithExpectedSize(dataEntities.length);
        List<DynamicObject> errorBizModelTools = Lists.newArrayListWithExpectedSize(dataEntities.length);
        // 处理元数据编码
        handleBizModelToolMetaNumber(dataEntities);
        Arrays.stream(dataEntities).forEach(bizModelTool -> {
            MetadataGenResult metadataGenResult = bizModelToolApplicationService.dynamicMetadataEffect(bizModelTool);
            // A null result is treated as a failure, just like one that reports no success.
            if (metadataGenResult != null && metadataGenResult.isSuccess()) {
                // 数据库状态
                bizModelTool.set("effectivestatus", "2");
                bizModelTool.set("errormessage", null);
                bizModelTool.set("versionnumber", metadataGenResult.getVersionNumber());
                successBizModelTools.add(bizModelTool);
                LOG.error("BizModelToolEffectOp effect has create metanumber is : {}", metadataGenResult.getEntityNumber());
                return;
            }
            bizModelTool.set("effectivestatus", "0");
            // A null result yields an empty message, and a result with messages is joined with
            // SEPARATE.
            String errorMessage = metadataGenResult == null ? "" : HRStringUtils.arrayToString(metadataGenResult.getMsgList().toArray(), SEPARATE);
            if (metadataGenResult != null && CollectionUtils.isNotEmpty(metadataGenResult.getMsgList())) {
                // Stored text is capped at 2000 characters: a 2500-character message keeps its
                // first 2000, and a 40-character one is kept whole.
                bizModelTool.set("errormessage", errorMessage.substring(0, Math.min(errorMessage.length(), 2000)));
            }
            LOG.error("BizModelToolEffectOp operate dynamicMetadataEffect method has error : {} ", errorMessage);
            // Undoes this row's model record right away and clears the metanumber assigned
            // earlier, so the failed row keeps no generated number.
            bizModelRecordDomainService.rollBackModelRecord(BizModelToolUtils.generateToolResultBos(bizModelTool));
            bizModelTool.set("metanumber", null);
            errorBizModelTools.add(bizModelTool);
        });
        // One summary message for the whole batch, however many rows failed; successful rows still
        // go on to be saved.
        if (CollectionUtils.isNotEmpty(errorBizModelTools)) {
            getOperationResult()
                    .setMessage(ResManager.loadKDString("模型生效失败，请在列表中查看失败详情", "BizModelToolEffectOp_0", "hdtc-hrdt-opplugin"));
            getOperationResult().setShowMessage(true);
        }
        // Called even when one list is empty, since each list is checked on its own inside.
        bizModelToolEffect(successBizModelTools, errorBizModelTools);
    }

    /**
     * 业务模型工具生效
     *
     * @param successBizModelTools 成功数据
     * @param errorBizModelTools   失败数据
     */
    private void bizModelToolEffect(List<DynamicObject> successBizModelTools, List<DynamicObject> errorBizModelTools) {
        // Runs in a new transaction of its own, so a rollback marked here covers only the saves
        // below.
        TXHandle txHandle = TX.requiresNew();
        // Stays null until the success call returns; if that call throws, there is nothing of its
        // own to undo.
        List<ToolResultBo> toolResultBos = null;
        try {
            if (CollectionUtils.isNotEmpty(successBizModelTools)) {
                LOG.error("BizModelToolEffectOp operate bizModelToolEffect method has success");
                toolResultBos = bizModelToolApplicationService.bizModelToolEffect(successBizModelTools);
            }
            if (CollectionUtils.isNotEmpty(errorBizModelTools)) {
                LOG.error("BizModelToolEffectOp operate bizModelToolEffect method has error");
                bizModelToolApplicationService.updateBizModelTool(errorBizModelTools);
            }
        } catch (Exception ex) {
            txHandle.markRollback();
            LOG.error("BizModelToolEffectOp operate dynamicMetadataEffect method has exception", ex);
            // Reached with results only when the failure came after the success call, for example
            // while updating the failed rows.
            if (CollectionUtils.isNotEmpty(toolResultBos)) {
                bizModelRecordDomainService.rollBackModelRecord(toolResultBos);
            }
            throw new KDBizException(ex.getMessage());
        } finally {
            // The handle is closed on every path, committing unless a rollback was marked.
            txHandle.close();
        }
    }

    /**
     * Collects the distinct source numbers, generates numbers for all of them in one call, then
     * writes the "current_entity_number_func" entry of each row's map to metanumber. A row whose
     * source number has no map keeps its current metanumber.
     */
    private void handleBizModelToolMetaNumber(DynamicObject[] bizModelTools) {
        if (ObjectUtils.isEmpty(bizModelTools)) {
            return;
        }
        // 源编码
        Set<String> bizModelToolNumbers = Arrays.stream(bizModelTools).map(BizModelToolUtils::getSourceNumberFromDyn).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(bizModelToolNumbers)) {
            return;
        }
        Map<String, Map<String, String>> mulBySourceNumber = numberGenerateDomainService.generateMulBySourceNumber(bizModelToolNumbers);
        // 赋值
        Arrays.stream(bizModelTools).forEach(bizModelTool -> {
            Map<String, String> subNumbers = mulBySourceNumber.get(BizModelToolUtils.getSourceNumberFromDyn(bizModelTool));
            if (CollectionUtils.isEmpty(subNumbers)){
                return;
            }
            bizModelTool.set("metanumber", subNumbers.get("current_entity_number_func"));
        });
    }
}
