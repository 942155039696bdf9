/*
 * Reuses the generated-number existence check of the common ISV validator. Only the source number
 * changes: it is read for each business model tool through a shared utility instead of the
 * main-entity number path.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.validate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.common.utils.BizModelToolUtils;
import kd.hdtc.hrdt.opplugin.web.extendplatform.validate.CommonISVNumberValidator;

/**
 * @Description 业务模型工具 ISV 前缀编码验证器
 */
public class BizModelToolISVNumberValidator extends CommonISVNumberValidator {

    @Override
    public String getSourceNumberFromDyn(DynamicObject dyn) {
        return BizModelToolUtils.getSourceNumberFromDyn(dyn);
    }
}
