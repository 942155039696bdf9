/*
 * Builds form numbers and info group page registration numbers for person-file tools, and checks
 * registrations for existence. Every generator calls two hooks, getFileTag and getFormKeys.
 * Subclasses override them to change the result, which is how CadreFileToolDomainServiceImpl
 * reuses this logic with its own tag and forms.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.hdtc.hrdt.business.common.ServiceFactory;
import kd.hdtc.hrdt.business.common.utils.platform.ISVServiceUtils;
import kd.hdtc.hrdt.business.domain.ext.IInfoGroupPageRegisterEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;

/**
 * hdtc-hrdt-business
 * 人员档案工具领域服务：编码为开发商标识_主实体编码_档案标识档案类型_表单用途
 */
public class PersonFileToolDomainServiceImpl implements IPersonFileToolDomainService {

    /**
     * Order matches insertion only; the result map is a HashMap, so callers get keys, not order.
     */
    private static final List<String> PERSON_FORM_KEYS = Arrays.asList("pagebase", "dialog", "basecard", "pbasecard", "mbasecard", "pdialog", "ppagebase", "basevform");

    private final IInfoGroupPageRegisterEntityService infoGroupPageRegisterEntityService = ServiceFactory.getService(IInfoGroupPageRegisterEntityService.class);

    @Override
    public Map<String, Map<String, String>> generateNumbers(Set<String> entityNumbers, long fileTypeId) {
        Map<String, Map<String, String>> result = new HashMap<>(entityNumbers.size());
        String isv = ISVServiceUtils.getCurrentISV();
        entityNumbers.forEach(entityNumber -> {
            Map<String, String> numbers = new HashMap<>(16);
            // Vendor kingdee, entity emp, file type 5 and key dialog give kingdee_emp_p5_dialog;
            // the tag is joined to the type id without a separator.
            getFormKeys().forEach(formKey -> numbers.put(formKey, String.join("_", isv, entityNumber, getFileTag() + fileTypeId, formKey)));
            result.put(entityNumber, numbers);
        });
        return result;
    }

    @Override
    public String generateInfoGroupPageRegisterNumber(String entityNumber, String bizType, long fileTypeId) {
        // There is no vendor prefix here, and the tag joins the business type, not the file type:
        // entity emp, type 01 and file type 5 give emp_p01_5.
        return String.join("_", entityNumber, getFileTag() + bizType, String.valueOf(fileTypeId));
    }

    @Override
    public boolean isExistInfoGroupPageRegister(String number) {
        return infoGroupPageRegisterEntityService.isExistInfoGroupPageRegister(number);
    }

    /**
     * 档案标识
     */
    protected String getFileTag() {
        return "p";
    }

    /**
     * 生成的表单用途
     */
    protected List<String> getFormKeys() {
        return PERSON_FORM_KEYS;
    }
}
