/*
 * Runs the effect step for batch person file tool records inside a data operation. It has the
 * fields the step reads and writes loaded, and it registers the effect-status and
 * repeat-registration validators. Before the transaction it gives each new record an id, asks the
 * application service for the effect and copies the outcome onto the record. One person app event
 * is then saved for the whole operation. When the transaction begins, the records are persisted
 * through the entity service.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.ORM;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IMulPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.constants.AppHisEventConstants;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IMulPersonFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.hander.PersonAppEventHandler;
import kd.hdtc.hrdt.common.util.HRDyObjectUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.MulPersonFileRepeatRegisterValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolEffectStatusValidator;

/**
 * @Description 批量档案工具单据填写阶段生成变更效果插件
 */
public class MulPersonFileToolEffectOp extends HDTCDataBaseOp {
    /**
     * Both services are looked up once per plugin instance and shared by every record the
     * operation handles.
     */
    private final IMulPersonFileToolApplicationService mulPersonFileToolApplicationService = ServiceFactory.getService(IMulPersonFileToolApplicationService.class);
    private final IMulPersonFileToolEntityService mulPersonFileToolEntityService = ServiceFactory.getService(IMulPersonFileToolEntityService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // Only listed keys are loaded onto the entities, so effectivestatus, errormessage and
        // result must be here for the values set below to be present when the records are saved.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("personfileentry.filetype");
        fieldKeys.add("personfileentry.biztype");
        fieldKeys.add("personfileentry.pcview");
        fieldKeys.add("personfileentry.employeemobileview");
        fieldKeys.add("personfileentry.employeepcview");
        fieldKeys.add("personfileentry.personfileviews");
        fieldKeys.add("personfileentry.pcfileviews");
        fieldKeys.add("personfileentry.region");
        fieldKeys.add("isbatchmenu");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("errormessage");
        fieldKeys.add("enable");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // Subclasses that override this method without calling super replace this list rather than
        // add to it.
        args.addValidator(new PersonFileToolEffectStatusValidator());
        args.addValidator(new MulPersonFileRepeatRegisterValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // One id is requested per record, so the array can never run out: the index only advances
        // for a record whose id is 0. For example, with three records where only the second
        // already has an id, the first and third take ids[0] and ids[1], and ids[2] stays unused.
        long[] ids = ORM.create().genLongIds("hrdt_mulpersonfiletool", dataEntities.length);
        int index = 0;
        for (DynamicObject entity : dataEntities) {
            long id = entity.getLong("id");
            // Existing ids are kept, and a new id is set before effect is called, so the service
            // receives the id the record will be saved with.
            if (id == 0L) {
                entity.set("id", ids[index++]);
            }
            ToolResultBo toolResultBo = mulPersonFileToolApplicationService.effect(entity);
            entity.set("effectivestatus", toolResultBo.getEffectiveStatus());
            entity.set("errormessage", toolResultBo.getErrorMsg());
            // The result text is written only when the returned status is "2" and the metadata
            // JSON is non-empty; otherwise result keeps its loaded value.
            if ("2".equals(toolResultBo.getEffectiveStatus()) && StringUtils.isNotEmpty(toolResultBo.metaContentToJson())) {
                HRDyObjectUtils.setBigText(entity, "result", toolResultBo.metaContentToJson());
            }
        }
        // Saved once after the loop, not once per record.
        new PersonAppEventHandler().savePersonAppEventInfo("hrpi", AppHisEventConstants.Value.PERSON_EVENT_ID);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        mulPersonFileToolEntityService.save(e.getDataEntities());
    }
}
