/*
 * Runs the effect step for person mass maintenance tool records. For each record it assigns an id
 * if needed, generates mass maintenance info from the bound business model, maps the outcome onto
 * the record and saves a business model record that carries the record's id. After the loop, one
 * person app event is saved. Any failure in that work is rethrown as a KDBizException. When the
 * transaction begins, the records are persisted through the entity service and then control passes
 * to the parent.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.orm.ORM;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonMassMaintenanceApplicationService;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.constants.AppHisEventConstants;
import kd.hdtc.hrdt.business.domain.extendplatform.base.IBizModelRecordDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonMassMaintenanceEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.hander.PersonAppEventHandler;
import kd.hdtc.hrdt.common.util.HRDyObjectUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonMassMaintenanceToolEffectStatusValidator;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonMassMaintenanceToolISVNumberValidator;

/**
 *
 * @Description 人员批量信息维护工具生成变更效果插件
 */
public class PersonMassMaintenanceEffectOp extends HDTCDataBaseOp {
    /**
     * The three services are fetched once per plugin instance. The entity service saves the
     * records, the application service builds the result and the record domain service stores
     * business model records.
     */
    private final IPersonMassMaintenanceEntityService personMassMaintenanceEntityService = ServiceFactory.getService(IPersonMassMaintenanceEntityService.class);
    private IBizModelRecordDomainService bizModelRecordDomainService = ServiceFactory.getService(IBizModelRecordDomainService.class);
    private IPersonMassMaintenanceApplicationService personMassMaintenanceApplicationService = ServiceFactory.getService(IPersonMassMaintenanceApplicationService.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // bizmodel is needed for the bizmodel.mainentity.number and bizmodel.id reads below; the
        // other keys are the ones this plugin writes.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("bizmodel");
        fieldKeys.add("effectivestatus");
        fieldKeys.add("errormessage");
        fieldKeys.add("result");
        fieldKeys.add("result_tag");
        fieldKeys.add("enable");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new PersonMassMaintenanceToolEffectStatusValidator());
        args.addValidator(new PersonMassMaintenanceToolISVNumberValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        // Unlike the person file plugins, the empty path still hands control to the parent before
        // returning.
        if (dataEntities == null || dataEntities.length <= 0) {
            super.beforeExecuteOperationTransaction(e);
            return;
        }
        try {
            // One id per record; the index only advances for records with id 0, so the array
            // always has enough entries.
            long[] ids = ORM.create().genLongIds("hrdt_personmassmg", dataEntities.length);
            int index = 0;
            for (DynamicObject entity : dataEntities) {
                long id = entity.getLong("id");
                if (id == 0L) {
                    entity.set("id", ids[index++]);
                }


                // Reads the number of the main entity referenced by the record's bizmodel; this
                // read relies on bizmodel having been loaded.
                String bizModelNumber = entity.getString("bizmodel.mainentity.number");

                ToolResultBo bo = personMassMaintenanceApplicationService.generateMassMaintenanceInfoByNumber(bizModelNumber, entity.getLong("bizmodel.id"),true);

                // 正常生成变更效果
                if ("0".equals(bo.getEffectiveStatus())) {
                    entity.set("errormessage", bo.getErrorMsg());
                    entity.set("effectivestatus", bo.getEffectiveStatus());
                } else {
                    entity.set("effectivestatus", "2");
                    entity.set("errormessage", "");
                    if (StringUtils.isNotEmpty(bo.metaContentToJson())) {
                        HRDyObjectUtils.setBigText(entity, "result", bo.metaContentToJson());
                    }
                }

                // Ties the result to this record's id, which is why id assignment has to come
                // first.
                bo.addData("hrdt_personmassmg", Collections.singletonList(entity.getLong("id")));
                // One business model record is saved for each processed entity, inside the loop.
                bizModelRecordDomainService.saveBizModelRecord(Collections.singletonList(bo));
            }
            // Saved once per operation, after the whole loop has completed.
            new PersonAppEventHandler().savePersonAppEventInfo("hrpi", AppHisEventConstants.Value.PERSON_EVENT_ID);

        } catch (Exception ex) {
            // Only the original message is kept. Because the throw skips the super call, a failure
            // on any record stops the records after it from being processed.
            throw new KDBizException(ex.getMessage());
        }
        super.beforeExecuteOperationTransaction(e);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // Saves the records filled in by the step before the transaction, then continues with the
        // parent's behaviour.
        personMassMaintenanceEntityService.save(e.getDataEntities());
        super.beginOperationTransaction(e);
    }
}
