/*
 * Runs the single-row person file tool ops, each tool having one file type and one biz type. Save
 * checks the chosen view schemes against hrdt_multiviewconfig, or for biz type 1 the pcfileviews
 * against hrdt_multiviewconfigemp, and stores unset view flags as 0. Effect makes three forms for
 * biz type 2 or five for biz type 1, plus a register row per tool and one app event, and marks the
 * tool effective.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.PersonFileToolEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.PersonFileToolSaveAndEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.PersonFileToolSaveOp;

class PersonFileToolOpTest extends OpTestSupport {

    static final String T = "hrdt_personfiletool", SCHEMES = "hrdt_multiviewconfig", MISMATCH = "档案类型不适用所选档案多视图方案，请检查";

    static DynamicObject tool(long bm, long fileType, String bizType) {
        return obj(T, "bizmodel", ref(bm, "name", "BM" + bm, "number", "bm" + bm, "mainentity", ref(bm + 1, "number", "hrpi_" + bm)),
                "filetype", ref(fileType), "biztype", bizType);
    }

    static void save(String entity, DynamicObject... rows) {
        ORM.create().save(entity, rows);
    }

    static DynamicObject scheme(long id, long fileType) {
        // The test saves it into the scheme table it needs; only id and erfiletype are set.
        return obj("s", "id", id, "erfiletype", ref(fileType));
    }

    static DynamicObject row(long bm) {
        return Arrays.stream(stored(T)).filter(d -> d.getLong("bizmodel.id") == bm).findFirst().orElse(null);
    }

    static String all(String entity, String... keys) {
        return Arrays.stream(stored(entity)).map(d -> Arrays.stream(keys).map(d::getString).collect(Collectors.joining(":")))
                .collect(Collectors.joining(","));
    }

    @Test
    void saveDefaultsEmptyViewsAndRefusesAMismatchedScheme() {
        save(SCHEMES, scheme(21, 7), scheme(22, 8));
        DynamicObject a = tool(10, 7, "2"), b = tool(20, 7, "2"), c = tool(30, 7, "2");
        a.set("personfileviews", rows(obj("v", "fbasedataid", ref(21))));
        b.set("pcview", "1");
        c.set("personfileviews", rows(obj("v", "fbasedataid", ref(21)), obj("v", "fbasedataid", ref(22))));
        OperationResult result = run("save", new PersonFileToolSaveOp(), a, b, c);
        // Only c is refused, for scheme 22 of file type 8.
        assertEquals(Arrays.asList(MISMATCH), result.getValidateErrors());
        // Unset view flags are stored as 0, and b keeps its pcview 1.
        assertEquals("10:0:0:0,20:0:0:1", all(T, "bizmodel.id", "employeemobileview", "employeepcview", "pcview"));
    }

    @Test
    void employeeBizTypeChecksItsPcFileViewsAgainstEmployeeSchemes() {
        // General scheme 21 is of type 8 but employee scheme 21 is of type 7. a passes, so its
        // pcfileviews are matched against the employee table and its personfileviews 22 are not
        // checked. b's employee scheme 24 is of type 8 and fails.
        save(SCHEMES, scheme(21, 8), scheme(22, 8));
        save("hrdt_multiviewconfigemp", scheme(21, 7), scheme(24, 8));
        DynamicObject a = tool(10, 7, "1"), b = tool(20, 7, "1");
        a.set("pcfileviews", rows(obj("v", "fbasedataid", ref(21))));
        a.set("personfileviews", rows(obj("v", "fbasedataid", ref(22))));
        b.set("pcfileviews", rows(obj("v", "fbasedataid", ref(24))));
        assertEquals(Arrays.asList(MISMATCH), run("save", new PersonFileToolSaveOp(), a, b).getValidateErrors());
        assertEquals("10", all(T, "bizmodel.id"));
    }

    @Test
    void effectMakesFormsAndRegisterAndRefusesAnExistingNumber() {
        save(T, tool(10, 7, "2"), tool(20, 8, "1"), tool(30, 7, "2"));
        save("bos_formmeta", obj("f", "number", "kingdee_hrpi_30_p7_dialog"));
        OperationResult result = run("effect", new PersonFileToolEffectOp(), stored(T));
        assertEquals(Arrays.asList("预生成的kingdee_hrpi_30_p7_dialog实体编码已存在"), result.getValidateErrors());
        // One stored form plus 3 for tool 10 (biz 2) and 5 for tool 20 (biz 1) gives 9.
        assertEquals(9, stored("bos_formmeta").length);
        // Each register number reads main entity number, p plus biz type, then file type.
        assertEquals("hrpi_10_p2_7:2,hrpi_20_p1_8:1", all("hrdt_infogrouppageregister", "number", "biztype"));
        assertEquals("10:2,20:2,30:null", all(T, "bizmodel.id", "effectivestatus"));
        String json = "{\"pagebase\":\"kingdee_hrpi_10_p7_pagebase\",\"dialog\":\"kingdee_hrpi_10_p7_dialog\","
                + "\"basecard\":\"kingdee_hrpi_10_p7_basecard\"}";
        assertEquals(json, row(10).getString("result_tag"));
        assertEquals(json, row(10).getString("result"));
        // Biz type 1 adds forms such as ppagebase, built with the same number prefix.
        assertTrue(row(20).getString("result_tag").contains("\"ppagebase\":\"kingdee_hrpi_20_p8_ppagebase\""));
        assertEquals("hrpi:1001", all("hrdt_appevent", "app", "event"));
    }

    @Test
    void aSecondEffectIsRefused() {
        save(T, tool(10, 7, "2"));
        assertTrue(run("effect", new PersonFileToolEffectOp(), stored(T)).isSuccess());
        OperationResult result = run("effect", new PersonFileToolEffectOp(), stored(T));
        assertFalse(result.isSuccess());
        // The second run is refused for the effective status, the name register and the three
        // forms made by the first run.
        assertEquals(Arrays.asList("BM10（bm10）：业务状态为已生效，请检查。", "“名称” 值 BM10 已注册，不能重复注册。",
                "预生成的kingdee_hrpi_10_p7_pagebase,kingdee_hrpi_10_p7_dialog,kingdee_hrpi_10_p7_basecard实体编码已存在"),
                result.getValidateErrors());
        assertEquals(1, stored("hrdt_appevent").length);
    }

    @Test
    void saveAndEffectChecksTheSchemesThenTheRegister() {
        save(SCHEMES, scheme(22, 8));
        DynamicObject a = tool(10, 7, "2"), b = tool(20, 7, "2");
        b.set("personfileviews", rows(obj("v", "fbasedataid", ref(22))));
        assertEquals(Arrays.asList(MISMATCH), run("saveandeffect", new PersonFileToolSaveAndEffectOp(), a, b).getValidateErrors());
        assertEquals("10:2", all(T, "bizmodel.id", "effectivestatus"));
        assertEquals("hrpi_10_p2_7", all("hrdt_infogrouppageregister", "number"));
        assertEquals(3, stored("bos_formmeta").length);
        // The rerun gets no effective-status message, only the register and form ones.
        assertEquals(Arrays.asList("“名称” 值 BM10 已注册，不能重复注册。",
                "预生成的kingdee_hrpi_10_p7_pagebase,kingdee_hrpi_10_p7_dialog,kingdee_hrpi_10_p7_basecard实体编码已存在"),
                run("saveandeffect", new PersonFileToolSaveAndEffectOp(), stored(T)).getValidateErrors());
        assertEquals("hrpi:1001", all("hrdt_appevent", "app", "event"));
    }
}
