/*
 * Checks that the repeat validator refuses each mass-maintenance tool whose business model's main
 * entity number equals the source key of a stored person-info classification config.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate.PersonMassMaintenanceToolRepeatValidator;

class PersonMassMaintenanceToolRepeatValidatorTest extends OpTestSupport {

    static DynamicObject tool(String main) {
        // Nests the number two references deep, under bizmodel and then mainentity, with ids 1 and
        // 2.
        return obj("hrdt_personmassmg", "bizmodel", ref(1, "mainentity", ref(2, "number", main)));
    }

    @Test
    void aMainEntityWithAStoredClassificationConfigIsRefused() {
        ORM.create().save("hrdt_personinfoclassifycnf", new DynamicObject[]{obj("hrdt_personinfoclassifycnf", "sourcekey", "hrpi_a")});
        List<String> errors = validate(new PersonMassMaintenanceToolRepeatValidator(), tool("hrpi_a"), tool("hrpi_b"), tool("hrpi_a"))
                .getValidateErrors();
        // The two tools on hrpi_a each get the message and hrpi_b gets none, so the expected list
        // is two equal copies in run order.
        assertEquals(Collections.nCopies(2, "该业务模型实体在【人员信息】-【信息批量维护】中已存在，请检查"), errors);
    }
}
