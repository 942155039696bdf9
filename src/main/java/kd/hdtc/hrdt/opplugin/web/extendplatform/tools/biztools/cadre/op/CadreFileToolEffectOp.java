/*
 * Runs the assisted-effect step for cadre file tool records. onPreparePropertys adds the fields
 * that the effect service, the validators and the status writes need, and three validators screen
 * the batch. beforeExecuteOperationTransaction then gives new entities an id, calls the
 * application service's effect for each entity, and writes the returned status, error message and,
 * in one case, result JSON back onto it. It records a single application event per batch.
 * beginOperationTransaction then saves the updated entities through the entity service, so the
 * written results are stored with the operation.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre.ICadreFileToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.constants.AppHisEventConstants;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.ICadreFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.hander.PersonAppEventHandler;
import kd.hdtc.hrdt.common.util.HRDyObjectUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate.CadreFileToolRepeatRegisterValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolEffectStatusValidator;

/**
 * 干部档案辅助生效算子
 *
 */
public class CadreFileToolEffectOp extends HDTCDataBaseOp {

    private static final Log LOG = LogFactory.getLog(CadreFileToolEffectOp.class);

    private final ICadreFileToolApplicationService cadreFileToolApplicationService = ServiceFactory.getService(ICadreFileToolApplicationService.class);
    private final ICadreFileToolEntityService iCadreFileToolEntityService = ServiceFactory.getService(ICadreFileToolEntityService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs preparePropertysEventArgs) {

        // Adds these keys to the fields loaded for each entity. A field left out here would be
        // missing when the effect service, the validators or the writes below read or set it.
        List<String> fieldKeys = preparePropertysEventArgs.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("filetype");
        fieldKeys.add("biztype");
        fieldKeys.add("pcview");
        fieldKeys.add("region");
        fieldKeys.add("isbatchmenu");
        fieldKeys.add("cadrefileviews");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("errormessage");
        fieldKeys.add("enable");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {

        // Reuses the effect-status validator from the person file tool package.
        addValidatorsEventArgs.addValidator(new PersonFileToolEffectStatusValidator());
        addValidatorsEventArgs.addValidator(new CadreFileToolRepeatRegisterValidator());
        addValidatorsEventArgs.addValidator(new CadreFileToolISVNumberValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs beforeOperationArgs) {
        DynamicObject[] dataEntities = beforeOperationArgs.getDataEntities();
        // Reserves one id per entity up front, but an id is used only when an entity's id is 0.
        // For example, in a batch of three where only the second entity is new, that entity gets
        // ids[0], and ids[1] and ids[2] go unused.
        long[] ids = ORM.create().genLongIds("hrdt_cadrefiletool", dataEntities.length);
        int index = 0;
        for (DynamicObject dynamicObject : dataEntities) {
            long primaryId = dynamicObject.getLong("id");
            if (primaryId == 0L) {
                dynamicObject.set("id",ids[index++]);
            }
            //1.进行辅助生效操作
            ToolResultBo toolResultBo = cadreFileToolApplicationService.effect(dynamicObject);
            //2.统一更新状态和错误信息
            dynamicObject.set("effectivestatus",toolResultBo.getEffectiveStatus());
            // errormessage is written on every result, so an earlier message is replaced by
            // whatever the new result holds.
            dynamicObject.set("errormessage",toolResultBo.getErrorMsg());
            // result is written only when the status equals "2" and the JSON is non-empty;
            // otherwise the result field keeps its previous content.
            if ("2".equals(toolResultBo.getEffectiveStatus())&&StringUtils.isNotEmpty(toolResultBo.metaContentToJson())){
                HRDyObjectUtils.setBigText(dynamicObject, "result", toolResultBo.metaContentToJson());
            }

        }
        //保存应用事件信息
        LOG.info("CadreFileToolEffectOp savePersonAppEventInfo start");
        // Runs once, after all entities are processed, whatever status each one received.
        new PersonAppEventHandler().savePersonAppEventInfo("soecs", AppHisEventConstants.Value.CADRE_EVENT_ID);
        LOG.info("CadreFileToolEffectOp savePersonAppEventInfo end");
    }


    /**
     * Runs after beforeExecuteOperationTransaction, so the entities it saves already carry the
     * ids, statuses and results set there.
     */
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // 保存干部档案辅助生效记录及结果
        iCadreFileToolEntityService.save(e.getDataEntities());
    }
}
