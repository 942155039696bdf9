/*
 * Checks that the metadata numbers generated from each entity's source number do not already
 * exist. It collects the distinct source numbers of all data entities and asks a number generation
 * service for the named numbers generated from each. It then checks all generated numbers for
 * existence in one call to the metadata domain service. Finally, it reports for each entity the
 * generated numbers that already exist. Subclasses can change where the source number comes from,
 * how numbers are generated, and whether the current-entity number is checked.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.INumberGenerateDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.impl.NumberGenerateDomainServiceImpl;

/**
 * <p>通用 ISV 编码验证器
 */
public class CommonISVNumberValidator extends HDTCDataBaseValidator {
    private IMetadataDomainService metadataDomainService = ServiceFactory.getService(IMetadataDomainService.class);
    private final String EXIST_NUMBER_ERROR = ResManager.loadKDString("预生成的%s实体编码已存在",
            "CommonISVNumberValidator_0", "hdtc-hrdt-opplugin", new Object[0]);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)) {
            return;
        }

        // store origin number
        Set<String> sourceNumbers = Arrays.stream(dataEntities)
                .map(data -> this.getSourceNumberFromDyn(data.getDataEntity()))
                .collect(Collectors.toSet());

        // The source numbers are deduplicated in the set above, so entities that share one cause a
        // single generation request. The result is keyed first by source number, then by a name
        // for each generated number.
        Map<String, Map<String, String>> numbers = this.generateNumbers(sourceNumbers);

        Set<String> validNumbers = getValidNumbers(numbers);
        // Every generated number goes into one existence lookup, which maps a number to true when
        // its metadata already exists.
        Map<String, Boolean> validResult = metadataDomainService.isExistMetaData(validNumbers);

        Arrays.stream(dataEntities).forEach(dataEntity -> {
            // 判断是否存在
            String sourceNumber = this.getSourceNumberFromDyn(dataEntity.getDataEntity());
            Map<String, String> sourceNumberMap = numbers.get(sourceNumber);
            if (CollectionUtils.isNotEmpty(sourceNumberMap)) {
                // When a subclass turns off the current-number check, the
                // "current_entity_number_func" entry is removed from the generated map itself.
                // That keeps it out of the values read below.
                if (!this.isValidCurrentNumber() && sourceNumberMap.containsKey("current_entity_number_func")) {
                    sourceNumberMap.remove("current_entity_number_func");
                }
                Collection<String> numList = sourceNumberMap.values();
                if (CollectionUtils.isNotEmpty(numList)) {
                    List<String> existNumList = new ArrayList<>(4);
                    for (String num : numList) {
                        Boolean exist = validResult.get(num);
                        // Numbers that are missing from the lookup result or mapped to false count
                        // as free. For example, if A and B are generated and only B exists, one
                        // error listing B is added.
                        if (exist != null && exist) {
                            existNumList.add(num);
                        }
                    }
                    if (CollectionUtils.isNotEmpty(existNumList)) {
                        this.addErrorMessage(dataEntity,
                                String.format(Locale.ROOT, EXIST_NUMBER_ERROR, String.join(",", existNumList)));
                    }
                }

            }
        });
    }

    protected String getSourceNumberFromDyn(DynamicObject dyn) {
        return dyn.getString("bizmodel.mainentity.number");
    }

    protected Map<String, Map<String, String>> generateNumbers(Set<String> sourceNumbers) {
        INumberGenerateDomainService numberGenerateDomainService = new NumberGenerateDomainServiceImpl();
        return numberGenerateDomainService.generateMulBySourceNumber(sourceNumbers);
    }

    // 是否校验当前实体的编码
    protected boolean isValidCurrentNumber() {
        // By default the current-entity number is included in the check, and subclasses return
        // false to exclude it.
        return true;
    }


    /**
     * Flattens the values of every inner map into one set. An empty or missing outer map gives an
     * empty set.
     */
    private Set<String> getValidNumbers(Map<String, Map<String, String>> numbers) {
        Set<String> resultNumber = new HashSet<>();
        if (CollectionUtils.isEmpty(numbers)) {
            return resultNumber;
        }

        for (Map.Entry<String, Map<String, String>> number: numbers.entrySet()) {
            resultNumber.addAll(number.getValue().values());
        }

        return resultNumber;
    }
}
