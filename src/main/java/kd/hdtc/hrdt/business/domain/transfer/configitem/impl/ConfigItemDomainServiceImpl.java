/*
 * Saves configuration items into hrdt_configitems and reads records of any entity whose number
 * field lies in a given set. The batch save turns each row of a form's entryentity into a new
 * config item, fills a missing group from the form header, and stores all items in one save call.
 * The two single saves each store one given item in the same way.
 */
package kd.hdtc.hrdt.business.domain.transfer.configitem.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;

/**
 * hdtc-hrdt-business
 * 配置项服务（hrdt_configitems）
 */
public class ConfigItemDomainServiceImpl implements IConfigItemDomainService {

    /**
     * Bound to hrdt_configitems and used by the three save methods; the query method builds its
     * own service for the entity name it is given.
     */
    private final CommonServiceImpl configItemService = new CommonServiceImpl("hrdt_configitems");

    @Override
    public void batchSaveConfigItem(DynamicObject configItemForm) {
        DynamicObjectCollection entryEntity = configItemForm.getDynamicObjectCollection("entryentity");
        DynamicObject[] configItems = entryEntity.stream().map(entry -> {
            DynamicObject configItem = configItemService.generateEmptyDynamicObject();
            // The copy runs before the group check, so a group set on the row is kept and only a
            // null one takes the header's value.
            HRDynamicObjectUtils.copy(entry, configItem);
            // 分录未填所属组时取表头的所属组
            if (configItem.get("group") == null) {
                configItem.set("group", configItemForm.get("group"));
            }
            return configItem;
        }).toArray(DynamicObject[]::new);
        configItemService.save(configItems);
    }

    @Override
    public void saveConfigItem(DynamicObject configItem) {
        configItemService.save(new DynamicObject[]{configItem});
    }

    @Override
    public void saveConfigItemNotOp(DynamicObject configItem) {
        configItemService.save(new DynamicObject[]{configItem});
    }

    @Override
    public List<DynamicObject> getAllConfItemInfoByEntityNumbers(String fields, Set<String> numbers, String entityName, String numberField) {
        return Arrays.asList(new CommonServiceImpl(entityName).query(fields, new QFilter[]{new QFilter(numberField, "in", numbers)}));
    }
}
