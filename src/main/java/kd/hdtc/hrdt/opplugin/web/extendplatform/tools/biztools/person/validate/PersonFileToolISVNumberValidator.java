/*
 * Before person-file registration, checks that the metadata numbers the tool would generate for a
 * record are not already in use. For each record the domain service generates numbers for the
 * business model's main entity and the file type, keyed by metadata role. The metadata service
 * then reports which of those numbers exist. Only the roles that belong to the record's business
 * type are examined, and every existing number among them is joined into one error for that
 * record.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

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
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;

/**
 * 人员档案注册-预生成的元数据编码重复性校验
 */
public class PersonFileToolISVNumberValidator extends HDTCDataBaseValidator {

    private final IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);

    private final IPersonFileToolDomainService personFileToolDomainService = ServiceFactory.getService(IPersonFileToolDomainService.class);

    /**
     * %s takes the comma-joined list of metadata numbers that already exist.
     */
    private final String EXIST_NUMBER_ERROR = ResManager.loadKDString("预生成的%s实体编码已存在", "CommonISVNumberValidator_0", "hdtc-hrdt-opplugin");

    @Override
    public void validate() {
        metaDataNumberRepeatValidate();
    }

    /**
     * 生成元数据编码重复性校验
     */
    protected void metaDataNumberRepeatValidate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            String bizType = dataEntity.getString("biztype");
            long fileTypeId = dataEntity.getLong("filetype.id");
            String entityNumber = dataEntity.getString("bizmodel.mainentity.number");
            // Only this record's main entity is passed in, and its map is read back from the outer
            // map keyed by that entity number.
            Map<String, Map<String, String>> sourceNumberMetaNumberMap = personFileToolDomainService.generateNumbers(Collections.singleton(entityNumber), fileTypeId);
            Map<String, String> metaDataNumberMap = sourceNumberMetaNumberMap.get(entityNumber);
            // All generated numbers are checked in one call, including those for roles not
            // examined below.
            Map<String, Boolean> validResult = metadataDomainService.isExistMetaData(metaDataNumberMap.values());
            List<String> existNumList = new ArrayList<>(4);
            List<String> metaDataNumberKeyList;
            // Business type "1" examines five roles and any other value three. A role missing from
            // the map yields a null number and is skipped by the check below.
            if (bizType.equals("1")) {
                metaDataNumberKeyList = Arrays.asList("pbasecard", "mbasecard", "pdialog", "ppagebase", "basevform");
            } else {
                metaDataNumberKeyList = Arrays.asList("pagebase", "dialog", "basecard");
            }
            metaDataNumberKeyList.forEach(metaDataNumberKey -> {
                String metaDataNumber = metaDataNumberMap.get(metaDataNumberKey);
                Boolean exist = validResult.get(metaDataNumber);
                // A number counts only if it is non-empty and the service answered true for it. A
                // missing answer is treated as not existing.
                if (StringUtils.isNotEmpty(metaDataNumber) && exist != null && exist) {
                    existNumList.add(metaDataNumber);
                }
            });
            if (CollectionUtils.isNotEmpty(existNumList)) {
                // Example: if the pagebase and dialog numbers both exist, one message lists both,
                // comma-separated, in role order.
                this.addErrorMessage(dy, String.format(Locale.ROOT, EXIST_NUMBER_ERROR, String.join(",", existNumList)));
            }
        });


    }

}
