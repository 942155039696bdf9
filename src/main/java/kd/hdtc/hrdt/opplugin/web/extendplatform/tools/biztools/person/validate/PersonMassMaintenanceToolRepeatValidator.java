/*
 * Blocks a mass-maintenance tool row when the main entity of its business model already appears as
 * a source key in the person-info classification configuration. Rows are grouped by that
 * main-entity number, every key is looked up in one query, and every row in a group whose key
 * comes back gets the same repeat message.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.ext.IPersonInfoClassifyCnfEntityService;

public class PersonMassMaintenanceToolRepeatValidator extends HDTCDataBaseValidator {
    /**
     * 人员信息分类配置服务
     **/
    private final IPersonInfoClassifyCnfEntityService iPersonInfoClassifyCnfEntityService = ServiceFactory.getService(IPersonInfoClassifyCnfEntityService.class);
    /**
     * 重复提示信息
     */
    protected String repeatErrorMsg;

    /**
     * initErrorMsg must run first, since validateRepeat reads repeatErrorMsg and would otherwise
     * add a null message.
     */
    @Override
    public void validate() {
        // 初始化错误信息
        initErrorMsg();
        // 校验关联业务模型不可重复
        validateRepeat();
    }

    /**
     * 初始化提示信息
     */
    protected void initErrorMsg() {
        // Protected with its hook, so a subclass can replace the message and keep the repeat
        // check.
        this.repeatErrorMsg = ResManager.loadKDString("该业务模型实体在【人员信息】-【信息批量维护】中已存在，请检查", "PersonMassMaintenanceToolRepeatValidator_0", "hdtc-hrdbs-opplugin");
    }

    /**
     * 校验关联业务模型不可重复
     */
    protected void validateRepeat() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Nothing to check on a null or empty batch, so the query is skipped.
        if (dataEntities == null || dataEntities.length <= 0) {
            return;
        }
        // 按业务模型带出的主实体编码分组
        Map<String, List<ExtendedDataEntity>> queryKeyDyListMap = Arrays.stream(dataEntities)
                .collect(Collectors.groupingBy(extendedDataEntity -> extendedDataEntity.getDataEntity().getString("bizmodel.mainentity.number")));
        // One query for all distinct keys instead of one per row.
        DynamicObjectCollection dynamicObjectCollection = iPersonInfoClassifyCnfEntityService.queryOriginalDataBySourceKey(new ArrayList<>(queryKeyDyListMap.keySet()));
        // 已存在相同来源标识的数据则校验报错
        if (CollectionUtils.isNotEmpty(dynamicObjectCollection)) {
            dynamicObjectCollection.forEach(dynamicObject -> {
                String queryKey = dynamicObject.getString("sourcekey");
                // Example: rows A and B map to "x" and C to "y"; a record with sourcekey "x" flags
                // A and B, and C passes. A sourcekey outside the batch finds no list and is
                // ignored.
                List<ExtendedDataEntity> extendedDataEntities = queryKeyDyListMap.get(queryKey);
                // 存在则添加错误信息
                if (CollectionUtils.isNotEmpty(extendedDataEntities)) {
                    extendedDataEntities.forEach(extendedDataEntity -> this.addErrorMessage(extendedDataEntity, this.repeatErrorMsg));
                }
            });
        }
    }
}
