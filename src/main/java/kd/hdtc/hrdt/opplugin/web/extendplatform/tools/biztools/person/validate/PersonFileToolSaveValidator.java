/*
 * Checks that every multi-view scheme selected on a person-file record belongs to the record's
 * file type. Business type "1" reads pcfileviews and loads the chosen schemes through the employee
 * multi-view config service. Any other value reads personfileviews and uses the general multi-view
 * config service. Each loaded scheme whose erfiletype differs from the record's file type id adds
 * the same fixed error, so one record can receive the message several times.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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
public class PersonFileToolSaveValidator extends HDTCDataBaseValidator {

    private final IMultiViewConfigEmpEntityService iMultiViewConfigEmpEntityService = ServiceFactory.getService(IMultiViewConfigEmpEntityService.class);

    private final IMultiViewConfigEntityService iMultiViewConfigEntityService = ServiceFactory.getService(IMultiViewConfigEntityService.class);
    private final String multiViewConfigErrorMsg = ResManager.loadKDString("档案类型不适用所选档案多视图方案，请检查",
            "PersonFileToolSaveValidator_0", "hdtc-hrdt-opplugin");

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
            DynamicObject personFileTool = dy.getDataEntity();
            long fileTypeId = personFileTool.getLong("filetype.id");
            String bizType = personFileTool.getString("biztype");
            // Only the exact string "1" selects pcfileviews; null or any other value uses
            // personfileviews.
            String fileViews = "1".equals(bizType) ? "pcfileviews" : "personfileviews";
            DynamicObjectCollection dynamicObjectCollection = personFileTool.getDynamicObjectCollection(fileViews);
            // A record with no schemes selected has nothing to check and passes.
            if (CollectionUtils.isNotEmpty(dynamicObjectCollection)) {
                // Collects the raw ids of the selected schemes so that their stored rows load in
                // one query per record.
                List<Long> multiViewConfigIdList = dynamicObjectCollection.stream().map(dd -> dd.getLong("fbasedataid_id")).collect(Collectors.toList());
                List<DynamicObject> dynamicObjectList;
                // This branch repeats the test used to pick the field, so ids read from
                // pcfileviews always go to the employee scheme service.
                if ("1".equals(bizType)) {
                    dynamicObjectList = iMultiViewConfigEmpEntityService.queryOriginalList(multiViewConfigIdList);
                } else {
                    dynamicObjectList = iMultiViewConfigEntityService.queryOriginalList(multiViewConfigIdList);
                }
                dynamicObjectList.forEach(dm -> {
                    // The file type is compared as a raw id from the loaded scheme row. Example: a
                    // record of file type 10 with two schemes bound to 12 gets the message twice.
                    long currentFileTypeId = dm.getLong("erfiletype");
                    if (currentFileTypeId != fileTypeId) {
                        addErrorMessage(dy, multiViewConfigErrorMsg);
                    }
                });
            }
        });
    }
}
