/*
 * Validates configuration items before save with two checks. Every entity must have a group.
 * Numbers from entry rows must start with c_ and must not already exist in hrdt_configitems.
 * Numbers are gathered with their 1-based row index and owning entity, and existing ones are read
 * from the database in a single domain-service query. Each failing number adds an error to the
 * entity that owns it. If any hrdt_configitems entity is a system preset, the number checks are
 * skipped for the whole batch.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hdtc.hrdt.common.msgenum.BizModeMsgEnum;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 配置项校验器
 */
public class ConfItemValidator extends HDTCDataBaseValidator {

    IConfigItemDomainService configItemDomainService = ServiceFactory.getService(IConfigItemDomainService.class);

    @Override
    public void validate() {
        // The base validation runs before the checks specific to this validator.
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        // 校验1.编号是否唯一
        checkNumber(dataEntities);
        // 校验2.所属组是否存在
        checkGroup(dataEntities);
    }

    /**
     * Applies to every entity, presets included, so a missing group is reported even when number
     * checks are skipped.
     */
    private void checkGroup(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity entity : dataEntities) {
            // 所属组必填
            DynamicObject dataEntity = entity.getDataEntity();
            DynamicObject group = dataEntity.getDynamicObject("group");
            if (group == null){
                addErrorMessage(entity, BizModeMsgEnum.GROUP_NOT_EXIST.get());
            }
        }
    }

    private void checkNumber(ExtendedDataEntity[] dataEntities) {
        // These maps are keyed by number, so a number repeated in several rows or entities keeps
        // only its last index and entity. For example, c_a in rows 1 and 3 is reported once, as
        // row 3.
        Map<String, ExtendedDataEntity> numberExDataMap = new HashMap<>(16);
        List<String> confItemNumList = new ArrayList<>(16);
        // The LinkedHashMap reports numbers in the order they first appear; putting a key again
        // updates its index but not its position.
        LinkedHashMap<String, Integer> confNumVsIdxMap = new LinkedHashMap<>(16);
        boolean isConfItemSync = false;
        // 1. 收集配置项数据
        for (ExtendedDataEntity entity : dataEntities) {
            DynamicObject dataEntity = entity.getDataEntity();
            IDataEntityType dataEntityType = dataEntity.getDataEntityType();
            // Entities of type hrdt_configitems contribute no numbers; only the entry rows of
            // other entities are collected.
            if ("hrdt_configitems".equals(dataEntityType.getName())){
                // 1.1 配置项为预置数据时，不需要校验编码
                if (dataEntity.getBoolean("issyspreset")){
                    isConfItemSync = true;
                    // Breaking here stops collection, and the isConfItemSync check below then
                    // skips all number validation.
                    break;
                }
            }else {
                // 1.2 收集分录中的配置编码及其序号
                int idx = 1;
                DynamicObjectCollection confItemCol = dataEntity.getDynamicObjectCollection("entryentity");
                for (DynamicObject confItemDyn : confItemCol) {
                    String confNumber = confItemDyn.getString("confignumber");
                    confItemNumList.add(confNumber);
                    confNumVsIdxMap.put(confNumber, idx);
                    numberExDataMap.put(confNumber, entity);
                    idx++;
                }
            }
        }
        // Nothing is queried when no numbers were collected or a preset item was found.
        if (ObjectUtils.isEmpty(confItemNumList) || isConfItemSync) {
            return;
        }

        // 2. 查询落库配置项信息
        List<DynamicObject> confItemDynList = configItemDomainService.getAllConfItemInfoByEntityNumbers("id,confignumber",
            new HashSet<>(confItemNumList), "hrdt_configitems", "confignumber");

        if (ObjectUtils.isEmpty(confItemNumList)) {
            return;
        }
        // 3. 数据校验
        Set<String> dbConfNumSet = confItemDynList.stream().map(dyn -> dyn.getString("confignumber")).collect(Collectors.toSet());
        for (Map.Entry<String, Integer> confNumVsIdxEntry : confNumVsIdxMap.entrySet()) {
            String confNum = confNumVsIdxEntry.getKey();
            Integer confNumIdx = confNumVsIdxEntry.getValue();
            ExtendedDataEntity dataEntity = numberExDataMap.get(confNum);
            // 3.1 非预置数据，confignumber应以c_开头
            if (HRStringUtils.isNotEmpty(confNum) && !confNum.startsWith("c_")){
                String message = String.format(ResManager.loadKDString("新增配置项，第%d条配置编码为%s为非预置数据，需以“c_”开头","ConfItemValidator_0", "hdtc-hrdt-opplugin", new Object[]{confNumIdx, confNum}));
                addErrorMessage(dataEntity, message);
            }
            // 3.2 编码重复校验
            if (dbConfNumSet.contains(confNum)){
                String message = ResManager.loadKDString("新增配置项，第%d条编码为%s已经存在，请检查！","ConfigTreeValidator_1", "hdtc-hrdt-opplugin", new Object[0]);
                message = String.format(message, confNumIdx, confNum);
                addErrorMessage(numberExDataMap.get(confNum), message);
            }
        }
    }
}
