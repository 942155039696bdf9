/*
 * Sets the three person file view fields to "0" when they are left empty before the save
 * transaction runs, and checks the records with the save validator.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonFileToolSaveValidator;

/**
 * @Description 人员档案工具保存插件
 */
public class PersonFileToolSaveOp extends HDTCDataBaseOp {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // These keys must be loaded so that the defaulting below can read and set them on every
        // record.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("employeemobileview");
        fieldKeys.add("employeepcview");
        fieldKeys.add("pcview");
        fieldKeys.add("effectivestatus");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dy : dataEntities) {
            // Each view field that StringUtils.isEmpty reports as empty gets "0", for example an
            // unset pcview on a new record; any non-empty value is left as it is.
            List<String> fieldNameList = Arrays.asList("employeemobileview", "employeepcview", "pcview");
            fieldNameList.forEach( fieldName -> {
                String fieldValue = dy.getString(fieldName);
                if (StringUtils.isEmpty(fieldValue)) {
                    dy.set(fieldName, "0");
                }
            });
        }
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new PersonFileToolSaveValidator());
    }
}
