/*
 * Runs the cadre file tool save, effect and save-and-effect ops on in-memory tools and checks the
 * validate errors and the rows left in the ORM. For each tool, effect builds three form numbers
 * from its main entity number and file type, saves a register row, marks the tool effective and
 * records one app event. Save-and-effect first applies save's scheme check.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op.CadreFileToolEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op.CadreFileToolSaveAndEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.cadre.op.CadreFileToolSaveOp;

class CadreFileToolOpTest extends OpTestSupport {

    static final String T = "hrdt_cadrefiletool", MISMATCH = "档案类型不适用所选档案多视图方案，请检查",
            EXIST_10 = "预生成的kingdee_hrpi_10_c7_pagebase,kingdee_hrpi_10_c7_dialog,kingdee_hrpi_10_c7_basecard实体编码已存在";

    /**
     * Builds a tool whose model bm has main entity number hrpi_bm, file type fileType, biz type 2
     * and one cadrefileviews row per scheme id.
     */
    static DynamicObject tool(long bm, long fileType, long... schemes) {
        return obj(T, "bizmodel", ref(bm, "name", "BM" + bm, "number", "bm" + bm, "mainentity", ref(bm + 1, "number", "hrpi_" + bm)),
                "filetype", ref(fileType), "biztype", "2",
                "cadrefileviews", rows(Arrays.stream(schemes).mapToObj(s -> obj("v", "fbasedataid", ref(s))).toArray(DynamicObject[]::new)));
    }

    static void save(String entity, DynamicObject... rows) {
        ORM.create().save(entity, rows);
    }

    static void schemes() {
        // Scheme 21 fits file type 7 and scheme 22 fits type 8, so a type-7 tool that lists 22
        // fails.
        save("hrdt_multiviewconfigcadre", obj("s", "id", 21L, "erfiletype", ref(7)), obj("s", "id", 22L, "erfiletype", ref(8)));
    }

    static String all(String entity, String... keys) {
        // Joins the given fields of each stored row with colons and the rows with commas, e.g.
        // 10:0,20:1.
        return Arrays.stream(stored(entity)).map(d -> Arrays.stream(keys).map(d::getString).collect(Collectors.joining(":")))
                .collect(Collectors.joining(","));
    }

    @Test
    void saveDefaultsPcViewAndRefusesAMismatchedScheme() {
        schemes();
        DynamicObject b = tool(20, 7);
        b.set("pcview", "1");
        OperationResult result = run("save", new CadreFileToolSaveOp(), tool(10, 7, 21), b, tool(30, 7, 21, 22));
        assertEquals(Arrays.asList(MISMATCH), result.getValidateErrors());
        // Tool 10 has no pcview and gets 0, tool 20 keeps 1, and tool 30 is refused for scheme 22.
        assertEquals("10:0,20:1", all(T, "bizmodel.id", "pcview"));
    }

    @Test
    void effectMakesCadreFormsAndRegisterAndRefusesAnExistingNumber() {
        save(T, tool(10, 7), tool(20, 8), tool(30, 7));
        save("bos_formmeta", obj("f", "number", "kingdee_hrpi_30_c7_basecard"));
        OperationResult result = run("effect", new CadreFileToolEffectOp(), stored(T));
        assertEquals(Arrays.asList("预生成的kingdee_hrpi_30_c7_basecard实体编码已存在"), result.getValidateErrors());
        // Only tool 30 is refused, so only its existing form number is reported and it has no
        // status; tools 10 and 20 get status 2.
        assertEquals("10:2,20:2,30:null", all(T, "bizmodel.id", "effectivestatus"));
        String json = "{\"pagebase\":\"kingdee_hrpi_10_c7_pagebase\",\"dialog\":\"kingdee_hrpi_10_c7_dialog\","
                + "\"basecard\":\"kingdee_hrpi_10_c7_basecard\"}";
        // The JSON is under 255 characters, so result equals result_tag.
        assertEquals(json, stored(T)[0].getString("result_tag"));
        assertEquals(json, stored(T)[0].getString("result"));
        // One stored form plus three each for tools 10 and 20 gives 7.
        assertEquals(7, stored("bos_formmeta").length);
        // Each register number reads main entity number, c plus biz type, then file type; the run
        // records one app event for both tools.
        assertEquals("hrpi_10_c2_7,hrpi_20_c2_8", all("hrdt_infogrouppageregister", "number"));
        assertEquals("soecs:1002", all("hrdt_appevent", "app", "event"));
    }

    @Test
    void aSecondEffectIsRefused() {
        save(T, tool(10, 7));
        assertTrue(run("effect", new CadreFileToolEffectOp(), stored(T)).isSuccess());
        OperationResult result = run("effect", new CadreFileToolEffectOp(), stored(T));
        assertFalse(result.isSuccess());
        assertEquals(Arrays.asList("BM10（bm10）：业务状态为已生效，请检查。", "“名称” 值 BM10 已注册，不能重复注册。", EXIST_10),
                result.getValidateErrors());
        assertEquals(1, stored("hrdt_appevent").length);
    }

    @Test
    void saveAndEffectChecksTheSchemesThenTheRegister() {
        schemes();
        OperationResult result = run("saveandeffect", new CadreFileToolSaveAndEffectOp(), tool(10, 7, 21), tool(20, 7, 22));
        assertEquals(Arrays.asList(MISMATCH), result.getValidateErrors());
        assertEquals("10:2", all(T, "bizmodel.id", "effectivestatus"));
        assertEquals("hrpi_10_c2_7", all("hrdt_infogrouppageregister", "number"));
        assertEquals(3, stored("bos_formmeta").length);
        // Unlike effect, save-and-effect gives no effective-status message here; the register and
        // the existing forms refuse the rerun.
        assertEquals(Arrays.asList("“名称” 值 BM10 已注册，不能重复注册。", EXIST_10),
                run("saveandeffect", new CadreFileToolSaveAndEffectOp(), stored(T)).getValidateErrors());
        assertEquals("soecs:1002", all("hrdt_appevent", "app", "event"));
    }
}
