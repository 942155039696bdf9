/*
 * Reuses the person-file numbering rules, overriding only the tag, c instead of p, and narrowing
 * the form keys to pagebase, dialog and basecard.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl;

import java.util.Arrays;
import java.util.List;

import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.ICadreFileToolDomainService;

/**
 * hdtc-hrdt-business
 * 干部档案工具领域服务：规则同人员档案，档案标识为c，只生成列表、弹窗和卡片
 */
public class CadreFileToolDomainServiceImpl extends PersonFileToolDomainServiceImpl implements ICadreFileToolDomainService {

    private static final List<String> CADRE_FORM_KEYS = Arrays.asList("pagebase", "dialog", "basecard");

    @Override
    protected String getFileTag() {
        return "c";
    }

    @Override
    protected List<String> getFormKeys() {
        return CADRE_FORM_KEYS;
    }
}
