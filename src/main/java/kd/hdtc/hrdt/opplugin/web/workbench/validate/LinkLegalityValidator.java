package kd.hdtc.hrdt.opplugin.web.workbench.validate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * hdtc-hrdt-opplugin
 * 智慧工作台-知识库-链接合法性校验
 *
 *
 */
public class LinkLegalityValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Only null is screened here; an empty array simply makes the loop below do nothing.
        if (dataEntities == null) {
            return;
        }
        linkLegalityValidate(dataEntities);
    }

    /**
     * 链接合法性校验
     *
     * @param dataEntities
     */
    private void linkLegalityValidate(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String knowledgeLink = dynamicObject.getString("knowledgelink");
            if (HRStringUtils.isEmpty(knowledgeLink)) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("“链接”不能为空。", "LinkLegalityValidator_0", "hdtc-hrdt-opplugin", new Object[0]));
            } else if (!knowledgeLink.contains(".")) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("“链接”不合法，请重新输入。", "LinkLegalityValidator_1", "hdtc-hrdt-opplugin", new Object[0]));
            } else if (!knowledgeLink.toLowerCase().startsWith("http://") && !knowledgeLink.toLowerCase().startsWith("https://")) {
                this.addErrorMessage(dataEntity, ResManager.loadKDString("“链接”必须以http://或  https:// 开头。", "LinkLegalityValidator_2", "hdtc-hrdt-opplugin", new Object[0]));
            }
        }
    }
}
