/*
 * For each record being saved, checks that every multi-view scheme chosen on each person-file
 * entry is bound to that entry's file type. A record without entries gets one "file info cannot be
 * empty" error and is skipped. For each entry, business type "1" reads the pcfileviews selection
 * and any other value reads personfileviews. Each selected scheme whose erfiletype id differs from
 * the entry's file type id adds one error naming the file type and the scheme. All entries and
 * schemes are checked, so one record can collect several errors.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEmpEntityService;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEntityService;

/**
 * <p>
 * 保存校验服务
 * </p>
 */
public class MulPersonFileToolSaveValidator extends HDTCDataBaseValidator {

    /**
     * This service and the next are held but not used by this validator.
     */
    private final IMultiViewConfigEmpEntityService iMultiViewConfigEmpEntityService = ServiceFactory.getService(IMultiViewConfigEmpEntityService.class);

    private final IMultiViewConfigEntityService iMultiViewConfigEntityService = ServiceFactory.getService(IMultiViewConfigEntityService.class);
    /**
     * %1$s takes the entry's file type name and %2$s the localized name of the mismatching scheme.
     */
    private final String multiViewConfigErrorMsg = ResManager.loadKDString("档案类型：%1$s，不适用所选档案多视图方案：%2$s，请检查",
            "MulPersonFileToolSaveValidator_4", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        // 1、校验档案类型适用多视图方案
        validateMultiViewConfigFileType();
    }

    /**
     * 校验档案类型适用多视图方案
     */
    private void validateMultiViewConfigFileType() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObjectCollection dynamicObjectCollection = dy.getDataEntity().getDynamicObjectCollection("personfileentry");
            if (CollectionUtils.isEmpty(dynamicObjectCollection)) {
                // 档案信息不能为空
                String message = ResManager.loadKDString("档案信息不能为空", "MulPersonFileToolSaveValidator_0", "hdtc-hrdt-opplugin");
                this.addErrorMessage(dy, message);
                return;
            }
            dynamicObjectCollection.forEach(dyObj -> {
                long fileTypeId = dyObj.getLong("filetype.id");
                String bizType = dyObj.getString("biztype");
                // Only the exact string "1" picks pcfileviews; null or any other value falls
                // through to personfileviews.
                String fileViews = "1".equals(bizType) ? "pcfileviews" : "personfileviews";
                DynamicObjectCollection fileViewsCollection = dyObj.getDynamicObjectCollection(fileViews);
                // An entry with no schemes selected passes.
                if (CollectionUtils.isNotEmpty(fileViewsCollection)) {
                    fileViewsCollection.forEach(dm -> {
                        // The file type is read through the selected scheme's base-data reference
                        // on the loaded record, so no query is made here. Example: an entry with
                        // file type 10 and a scheme bound to 12 gives one error.
                        long erFileTypeId = dm.getLong("fbasedataid.erfiletype.id");
                        if (erFileTypeId != fileTypeId) {
                            addErrorMessage(dy, String.format(multiViewConfigErrorMsg, dyObj.getString("filetype.name"), dm.getDynamicObject("fbasedataid").getLocaleString("name")));
                        }
                    });
                }

            });
        });
    }
}
