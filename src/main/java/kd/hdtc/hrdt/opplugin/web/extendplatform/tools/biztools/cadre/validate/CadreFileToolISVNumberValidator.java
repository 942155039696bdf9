/*
 * For each entity, asks the cadre domain service which metadata numbers it would generate from the
 * business model's main entity number and the file type. It then asks the metadata service which
 * of those numbers already exist. Only the pagebase, dialog and basecard numbers are reported. All
 * that exist are joined into one error message for that entity.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.ICadreFileToolDomainService;

/**
 *  干部档案辅助保存校验，校验实体编码是否存在
 */
public class CadreFileToolISVNumberValidator extends HDTCDataBaseValidator {

    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);
    private final ICadreFileToolDomainService cadreFileToolDomainService = ServiceFactory.getService(ICadreFileToolDomainService.class);

    /**
     * %s receives the existing numbers joined with commas.
     */
    private final String EXIST_NUMBER_ERROR = ResManager.loadKDString("预生成的%s实体编码已存在",
            "CommonISVNumberValidator_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        metaDataNumberRepeatValidate();
    }

    protected void metaDataNumberRepeatValidate() {

        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            long fileTypeId = dataEntity.getLong("filetype.id");
            String entityNumber = dataEntity.getString("bizmodel.mainentity.number");

            // Only one source number is passed, so the outer map is read back by that same number.
            // The inner map goes from a key such as pagebase to the generated number.
            Map<String, Map<String, String>> sourceNumberMetaNumberMap = cadreFileToolDomainService.generateNumbers(Collections.singleton(entityNumber), fileTypeId);
            Map<String, String> metaDataNumberMap = sourceNumberMetaNumberMap.get(entityNumber);

            // Every generated number is checked in a single call, including any under keys that
            // the loop below does not read.
            Map<String, Boolean> validResult = metadataDomainService.isExistMetaData(metaDataNumberMap.values());

            List<String> existNumList = new ArrayList<>(4);
            List<String> metaDataNumberKeyList = Arrays.asList("pagebase", "dialog", "basecard");
            metaDataNumberKeyList.forEach(metaDataNumberKey -> {
                String metaDataNumber = metaDataNumberMap.get(metaDataNumberKey);
                Boolean exist = validResult.get(metaDataNumber);
                // A key with a missing or empty number, or with no answer from the existence
                // check, counts as not existing. For example, if only the dialog and basecard
                // numbers exist, they fill %s in that order, separated by a comma.
                if (StringUtils.isNotEmpty(metaDataNumber) && exist != null && exist) {
                    existNumList.add(metaDataNumber);
                }
            });

            if (CollectionUtils.isNotEmpty(existNumList)) {
                addErrorMessage(dy, String.format(Locale.ROOT,EXIST_NUMBER_ERROR,String.join(",", existNumList)));
            }
        });

    }

}
