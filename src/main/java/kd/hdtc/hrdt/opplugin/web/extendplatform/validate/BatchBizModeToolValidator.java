/*
 * Validates a batch of business model tools by passing the "entryentity" rows of the first data
 * entity to the business model tool domain service. The service fills a message list with repeated
 * business model numbers and names. Each returned message becomes an error on that first entity,
 * and the other data entities in the array are not examined.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.validate;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools.IBizModelToolDomainService;

/**
 * <p>批量业务模型工具校验器
 */
public class BatchBizModeToolValidator extends HDTCDataBaseValidator {
    /**
     * Obtained from ServiceFactory once, when the validator instance is created.
     */
    private IBizModelToolDomainService bizModelToolDomainService = ServiceFactory.getService(IBizModelToolDomainService.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }
        this.validateBizModelNumberAndNameRepeat(dataEntities[0]);
    }

    /**
     * 业务模型工具-业务模型编码和名称重复校验
     *
     * @param dataEntity
     */
    private void validateBizModelNumberAndNameRepeat(ExtendedDataEntity dataEntity) {
        DynamicObjectCollection dys = dataEntity.getDataEntity().getDynamicObjectCollection("entryentity");
        List<String> msgList = Lists.newArrayList();
        // The service reports problems by appending to msgList rather than by returning them.
        bizModelToolDomainService.validateBizModelNumberAndNameRepeat(dys, msgList);
        if (CollectionUtils.isEmpty(msgList)) {
            return;
        }
        msgList.forEach(msg -> this.addErrorMessage(dataEntity, msg));
    }
}
