/*
 * Replaces the framework save of related-entity configuration records with a delete-and-reinsert
 * through a CommonServiceImpl bound to hrdt_relentityconf. The save is cancelled first. The
 * entities are then sorted by their order field, and each is copied into a fresh empty object that
 * keeps the original id. All the old ids are deleted, and the copies are saved in sorted order.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf.op;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class RelEntityConfSaveOp extends HDTCDataBaseOp {
    /**
     * Name of the integer field used as the sort key.
     */
    public static final String ORDER="order";

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        String operationKey = e.getOperationKey();
        if(HRStringUtils.equals("save",operationKey)){

            //取消保存操作
            e.setCancelOperation(true);
            //要保存的转情实体属性
            DynamicObject[] dataEntityArr = e.getDataEntities();
            // An empty batch returns after the cancel, so nothing is deleted or saved.
            if(dataEntityArr.length==0){
                return;
            }


            CommonServiceImpl commonService = new CommonServiceImpl("hrdt_relentityconf");
            //要新增的转情实体属性
            List<Object> newRelEntityList = Lists.newArrayListWithCapacity(dataEntityArr.length);
            //旧的要删除的id
            List<Long>  idList = Lists.newArrayListWithCapacity(dataEntityArr.length);
            // Sorting by order ascending decides the save sequence, e.g. orders 3, 1, 2 are
            // written as 1, 2, 3; equal orders keep their input order because the sort is stable.
            Arrays.stream(dataEntityArr).sorted(Comparator.comparing(dyn->dyn.getInt(ORDER))).forEach(dataEntity ->{
                //生成新的数据
                DynamicObject toRelEntityDyn = commonService.generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(dataEntity,toRelEntityDyn);
                long id = dataEntity.getLong("id");
                // The id is set after the copy so the reinserted row carries the same id as the
                // row deleted below.
                toRelEntityDyn.set("id",id);
                idList.add(id);
                // The ids collected here are all deleted before the copies are saved, so each
                // record is rewritten in place of its old version rather than added beside it.
                newRelEntityList.add(toRelEntityDyn);

            });

            //删除原来的
            commonService.delete(idList.toArray());
            //保存新的
            commonService.save(newRelEntityList.toArray(new DynamicObject[0]));
        }
    }
}
