/*
 * Checks that each multi-view config selected in an entity's cadrefileviews is meant for that
 * entity's file type. The config ids are collected from the rows and loaded through the multi-view
 * config entity service. Each loaded config whose erfiletype differs from the entity's filetype
 * adds an error. An entity with no views selected passes.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate;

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
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigCadreEntityService;

public class CadreFileToolSaveValidator extends HDTCDataBaseValidator {

    private final IMultiViewConfigCadreEntityService iMultiViewConfigCadreEntityService = ServiceFactory.getService(IMultiViewConfigCadreEntityService.class);
    private final String multiViewConfigErrorMsg = ResManager.loadKDString("档案类型不适用所选档案多视图方案，请检查", "CadreFileToolSaveValidator_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        validateMultiViewConfigFileType();
    }

    /**
     * 校验多视图配置定义的可用档案类型是否与当前档案类型匹配
     */
    private void validateMultiViewConfigFileType(){
        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy->{
            DynamicObject cadreFileTool=dy.getDataEntity();
            long fileTypeId = cadreFileTool.getLong("filetype.id");
            // Each row of this collection holds one selected config id in fbasedataid_id.
            DynamicObjectCollection dynamicObjectCollection = cadreFileTool.getDynamicObjectCollection("cadrefileviews");
            if(CollectionUtils.isNotEmpty(dynamicObjectCollection)){
                List<Long> multiViewConfigIdList = dynamicObjectCollection.stream().map(dd->dd.getLong("fbasedataid_id")).collect(Collectors.toList());
                List<DynamicObject> dynamicObjectList = iMultiViewConfigCadreEntityService.queryOriginalList(multiViewConfigIdList);
                dynamicObjectList.forEach(dm->{
                    // One message is added per mismatching config. For example, with filetype 100
                    // and selected configs of erfiletype 100 and 200, the entity gets exactly one
                    // error, from the second config.
                    long currentFileTypeId = dm.getLong("erfiletype");
                    if(currentFileTypeId!=fileTypeId){
                        addErrorMessage(dy,multiViewConfigErrorMsg);
                    }
                });
            }
        });
    }
}
