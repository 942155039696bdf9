/*
 * Rejects each entity whose name field PatternUtil reports as containing a special character, and
 * attaches one localized message to that entity. validate loads the message first and then runs
 * the check, so a subclass can override either step on its own.
 */
package kd.hdtc.hrdt.opplugin.web.common.validate;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.PatternUtil;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 校验是否有特殊字符
 */
public class SpecialCharValidator extends HDTCDataBaseValidator {

    /**
     * Must be set by initErrorMsg before specialCharValidate runs, because the check reads it as
     * the error text.
     */
    protected String specialCharErrorMsg;

    @Override
    public void validate() {

        initErrorMsg();
        specialCharValidate();
    }

    protected void initErrorMsg() {

        specialCharErrorMsg = ResManager.loadKDString("名称不允许有特殊的分隔符（!_/\\）,请修改",
                "SpecialCharValidator_0", "hdtc-hrdbs-opplugin");

    }

    protected void specialCharValidate() {

        ExtendedDataEntity[] dataEntities = getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dyn = dy.getDataEntity();
            // PatternUtil alone decides which characters count as special.
            if (PatternUtil.isContainSpecialChar(dyn.getString("name"))) {
                addErrorMessage(dy, specialCharErrorMsg);
            }
        });
    }

}
