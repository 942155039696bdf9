/*
 * Runs the person mass maintenance effect and save-and-effect ops. For each accepted tool, the
 * effect makes a list form and an edit form numbered from the main entity, a
 * hrdt_personinfoclassifycnf row keyed by that entity and a hrdt_bizmodelrecord row, and sets
 * status 2. One app event covers the run. Tools are handled in input order, so a later tool finds
 * what an earlier one made.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.PersonMassMaintenanceEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.PersonMassMaintenanceSaveAndEffectOp;

class PersonMassMaintenanceEffectOpTest extends OpTestSupport {

    static final String EXISTS = "预生成的%s实体编码已存在";

    static DynamicObject tool(String bizModel, String main, String status) {
        // hashCode gives each model number its own id; all tools share main entity id 1 and differ
        // only by its number.
        return obj("hrdt_personmassmg", "bizmodel", ref(bizModel.hashCode(), "number", bizModel,
                "mainentity", ref(1, "number", main)), "effectivestatus", status);
    }

    static List<String> col(String entity, String field) {
        return Arrays.stream(stored(entity)).map(o -> o.getString(field)).collect(Collectors.toList());
    }

    static void put(String entity, String field, String value) {
        ORM.create().save(entity, new DynamicObject[]{obj(entity, field, value)});
    }

    static String forms(String main) {
        return "{\"massmaintenance_list\":\"kingdee_" + main + "_mmlist\",\"massmaintenance_edit\":\"kingdee_" + main + "_mmedit\"}";
    }

    @Test
    void effectMakesFormsConfigAndRecordPerToolAndRefusesAnEffectiveOne() {
        DynamicObject a = tool("bm1", "hrpi_a", "0"), b = tool("bm2", "hrpi_b", "1");
        // bm3 already has status 2, so it is refused and not stored.
        OperationResult r = run("effect", new PersonMassMaintenanceEffectOp(), a, b, tool("bm3", "hrpi_c", "2"));
        assertEquals(Arrays.asList("bm3：业务状态为已生效，请检查。"), r.getValidateErrors());
        assertEquals(Arrays.asList("kingdee_hrpi_a_mmlist", "kingdee_hrpi_a_mmedit", "kingdee_hrpi_b_mmlist", "kingdee_hrpi_b_mmedit"),
                col("bos_formmeta", "number"));
        assertEquals(Arrays.asList("hrpi_a", "hrpi_b"), col("hrdt_personinfoclassifycnf", "sourcekey"));
        assertEquals(Arrays.asList("2", "2"), col("hrdt_personmassmg", "effectivestatus"));
        assertEquals(Arrays.asList(forms("hrpi_a"), forms("hrpi_b")), col("hrdt_personmassmg", "result_tag"));
        assertEquals(col("hrdt_personmassmg", "result_tag"), col("hrdt_personmassmg", "result"));
        List<String> records = col("hrdt_bizmodelrecord", "datacontent");
        assertEquals(2, records.size());
        // The ids are read after the run, so the op has given a and b their ids while saving them.
        assertTrue(records.get(0).endsWith("\"hrdt_personmassmg\":[" + a.getLong("id") + "]}"));
        assertTrue(records.get(1).endsWith("\"hrdt_personmassmg\":[" + b.getLong("id") + "]}"));
        assertEquals(1, stored("hrdt_appevent").length);
    }

    @Test
    void refusedToolsGetTheirMessagesAndNoForms() {
        put("hrdt_personinfoclassifycnf", "sourcekey", "hrpi_c");
        put("bos_formmeta", "number", "kingdee_hrpi_d_mmedit");
        OperationResult r = run("effect", new PersonMassMaintenanceEffectOp(), tool("bm1", "hrpi_a", "0"),
                tool("bm2", "hrpi_a", "1"), tool("bm3", "hrpi_c", "1"), tool("bm4", "hrpi_d", "0"));
        // Only bm4, whose edit form exists, is a validate error, and it is left unstored.
        assertEquals(Arrays.asList(String.format(EXISTS, "kingdee_hrpi_d_mmedit")), r.getValidateErrors());
        // bm2 shares hrpi_a with bm1 and finds bm1's forms, and bm3 finds hrpi_c in the classify
        // config. Both are stored with status 0 and the reason in errormessage, while bm1's
        // errormessage is empty.
        assertEquals(Arrays.asList("2", "0", "0"), col("hrdt_personmassmg", "effectivestatus"));
        assertEquals(Arrays.asList("", String.format(EXISTS, "kingdee_hrpi_a_mmlist,kingdee_hrpi_a_mmedit"),
                "该业务模型实体在【人员信息】-【信息批量维护】中已存在，请检查"), col("hrdt_personmassmg", "errormessage"));
        assertEquals(Arrays.asList("kingdee_hrpi_d_mmedit", "kingdee_hrpi_a_mmlist", "kingdee_hrpi_a_mmedit"), col("bos_formmeta", "number"));
        assertEquals(Arrays.asList("hrpi_c", "hrpi_a"), col("hrdt_personinfoclassifycnf", "sourcekey"));
        // bm1, bm2 and bm3 each get a record, the two failed ones included.
        assertEquals(3, stored("hrdt_bizmodelrecord").length);
    }

    @Test
    void saveAndEffectTakesAnEffectiveToolButRefusesExistingForms() {
        put("bos_formmeta", "number", "kingdee_hrpi_b_mmlist");
        OperationResult r = run("saveandeffect", new PersonMassMaintenanceSaveAndEffectOp(),
                tool("bm1", "hrpi_a", "2"), tool("bm2", "hrpi_b", "0"));
        assertEquals(Arrays.asList(String.format(EXISTS, "kingdee_hrpi_b_mmlist")), r.getValidateErrors());
        assertEquals(Arrays.asList("bm1"), col("hrdt_personmassmg", "bizmodel.number"));
        assertEquals(Arrays.asList(forms("hrpi_a")), col("hrdt_personmassmg", "result_tag"));
        assertEquals(Arrays.asList("hrpi_a"), col("hrdt_personinfoclassifycnf", "sourcekey"));
        // One stored form plus the two made for bm1 gives 3.
        assertEquals(3, stored("bos_formmeta").length);
    }
}
