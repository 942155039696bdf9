/*
 * Runs the effect step for single person file tool records. The platform loads the tool's flat
 * fields, and three validators check the records: effect status, repeat registration and ISV
 * number. Before the transaction, each new record gets an id, the application service generates
 * its effect, and the status, error and result are copied back. One person app event is recorded
 * per non-empty operation. The records are saved through the entity service when the transaction
 * begins.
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
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.constants.AppHisEventConstants;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.hander.PersonAppEventHandler;
import kd.hdtc.hrdt.common.util.HRDyObjectUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolEffectStatusValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolISVNumberValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolRepeatRegisterValidator;

/**
 *
 * @Description 人员档案工具填写阶段生成变更效果插件
 */
public class PersonFileToolEffectOp extends HDTCDataBaseOp {
    /**
     * Fetched once per plugin instance; the application service computes the effect and the entity
     * service persists the records.
     */
    private final IPersonFileToolApplicationService personFileToolApplicationService = ServiceFactory.getService(IPersonFileToolApplicationService.class);
    private final IPersonFileToolEntityService iPersonFileToolEntityService = ServiceFactory.getService(IPersonFileToolEntityService.class);
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // The fields set later (effectivestatus, errormessage, result) have to be loaded here for
        // their new values to be present at save time.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("filetype");
        fieldKeys.add("biztype");
        fieldKeys.add("employeemobileview");
        fieldKeys.add("employeepcview");
        fieldKeys.add("pcview");
        fieldKeys.add("region");
        fieldKeys.add("isbatchmenu");
        fieldKeys.add("personfileviews");
        fieldKeys.add("pcfileviews");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("errormessage");
        fieldKeys.add("enable");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        // A subclass that overrides this method without calling super drops these three and
        // supplies its own list.
        args.addValidator(new PersonFileToolEffectStatusValidator());
        args.addValidator(new PersonFileToolRepeatRegisterValidator());
        args.addValidator(new PersonFileToolISVNumberValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // With no records, the method returns before any ids are generated and before the app
        // event is saved.
        if (dataEntities == null || dataEntities.length <= 0) {
            return;
        }
        // One id is reserved per record; the index only moves for records with id 0. For example,
        // two records where the first already has an id leave ids[1] unused.
        long[] ids = ORM.create().genLongIds("hrdt_personfiletool", dataEntities.length);
        int index = 0;
        for (DynamicObject entity : dataEntities) {
            long id = entity.getLong("id");
            // A new id is assigned before effect is called, so the service works with the id the
            // record will be saved under.
            if (id == 0L) {
                entity.set("id", ids[index++]);
            }
            ToolResultBo toolResultBo = personFileToolApplicationService.effect(entity);
            entity.set("effectivestatus", toolResultBo.getEffectiveStatus());
            entity.set("errormessage", toolResultBo.getErrorMsg());
            // Result JSON is stored only for status "2" with non-empty content; for any other
            // status only the status and error message change.
            if ("2".equals(toolResultBo.getEffectiveStatus()) && StringUtils.isNotEmpty(toolResultBo.metaContentToJson())) {
                HRDyObjectUtils.setBigText(entity, "result", toolResultBo.metaContentToJson());
            }
        }
        // Recorded once for the whole operation, after every record has been processed.
        new PersonAppEventHandler().savePersonAppEventInfo("hrpi", AppHisEventConstants.Value.PERSON_EVENT_ID);
    }
    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // Persists the records that the step before the transaction has already filled in.
        iPersonFileToolEntityService.save(e.getDataEntities());
    }
}
