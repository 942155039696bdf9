/*
 * Rejects saving non-preset configuration tree entries whose number does not start with c_. An
 * entity is checked only when its number is not blank and issyspreset is false. Such an entity
 * gets the same error message when its number is one character long, or when it is longer and its
 * first two characters differ from c_.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf.validate;

import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 配置树保存校验器
 */
public class ConfigTreeValidator extends HDTCDataBaseValidator {


    @Override
    public void validate() {

        // The base validation runs before the number check.
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        if (ObjectUtils.isEmpty(dataEntities)){
            return;
        }
        checkNumber(dataEntities);
    }

    private void checkNumber(ExtendedDataEntity[] dataEntities) {
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dynamicObject = dataEntity.getDataEntity();
            String number = dynamicObject.getString("number");
            // 保存的数据非预制条目，编码字母以c_开头
            if (StringUtils.isNotBlank(number) && !dynamicObject.getBoolean("issyspreset")){
                // One-character numbers are handled on their own because substring(0,2) would
                // throw for length 1.
                if (number.length() == 1){
                    String message = String.format(Locale.ROOT, ResManager.loadKDString("保存失败，非预置数据编码需以“c_”开头","ConfigTreeValidator_0", "hdtc-hrdt-opplugin", new Object[0]), number);
                    addErrorMessage(dataEntity, message);
                }else if (number.length() > 1 && !"c_".equals(number.substring(0,2))){
                    String message = String.format(Locale.ROOT, ResManager.loadKDString("保存失败，非预置数据编码需以“c_”开头","ConfigTreeValidator_0", "hdtc-hrdt-opplugin", new Object[0]), number);
                    addErrorMessage(dataEntity, message);
                }
            }
        }
    }
}
