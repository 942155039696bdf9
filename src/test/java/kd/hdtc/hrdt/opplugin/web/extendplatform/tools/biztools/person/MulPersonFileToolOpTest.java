/*
 * Runs the multi-row person file tool ops, where each tool holds personfileentry rows of file type
 * and biz type. Save refuses a tool without rows. It also refuses a row whose model, file type and
 * biz type already exist, either stored or earlier in the same tool, and a row whose view scheme
 * belongs to another file type. Effect makes forms per row, one register row per row and one app
 * event. A tool whose form numbers exist gets status 0 and an errormessage rather than a validate
 * error.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.MulPersonFileToolEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.MulPersonFileToolSaveAndEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.MulPersonFileToolSaveOp;

class MulPersonFileToolOpTest extends OpTestSupport {

    static final String T = "hrdt_mulpersonfiletool", EMPTY = "档案信息不能为空";

    static DynamicObject tool(long bm, DynamicObject... entries) {
        return obj(T, "bizmodel", ref(bm, "name", "BM" + bm, "number", "bm" + bm, "mainentity", ref(bm + 1, "number", "hrpi_" + bm)),
                "personfileentry", rows(entries));
    }

    /**
     * views names the collection that receives the scheme rows, either personfileviews or
     * pcfileviews; the file type is named F plus its id, which shows up in the messages.
     */
    static DynamicObject entry(int seq, long fileType, String bizType, String views, DynamicObject... schemes) {
        DynamicObject entry = obj("e", "seq", seq, "filetype", ref(fileType, "name", "F" + fileType), "biztype", bizType);
        entry.set(views, rows(Arrays.stream(schemes).map(s -> obj("v", "fbasedataid", s)).toArray(DynamicObject[]::new)));
        return entry;
    }

    static DynamicObject entry(int seq, long fileType, String bizType) {
        return entry(seq, fileType, bizType, "personfileviews");
    }

    static DynamicObject scheme(long id, long fileType) {
        // No scheme entity is stored in these tests; each scheme carries its file type and its
        // name in the reference itself.
        return ref(id, "erfiletype", ref(fileType), "name", "S" + id);
    }

    static String repeated(int seq) {
        return "分录" + seq + "：该数据的业务模型实体、档案类型、业务类型已存在，请检查";
    }

    static String all(String entity, String... keys) {
        return Arrays.stream(stored(entity)).map(d -> Arrays.stream(keys).map(d::getString).collect(Collectors.joining(":")))
                .collect(Collectors.joining(","));
    }

    static DynamicObject row(long bm) {
        return Arrays.stream(stored(T)).filter(d -> d.getLong("bizmodel.id") == bm).findFirst().orElse(null);
    }

    @Test
    void saveStoresRecordsWithRowsAndRefusesOneWithout() {
        OperationResult result = run("save", new MulPersonFileToolSaveOp(), tool(10, entry(1, 7, "2"), entry(2, 8, "1")),
                tool(20, entry(1, 7, "2")), tool(30));
        // Only tool 30, which has no rows, is left unstored; the result lists the empty message
        // twice.
        assertEquals(Arrays.asList(EMPTY, EMPTY), result.getValidateErrors());
        assertEquals("10:2,20:1", Arrays.stream(stored(T))
                .map(d -> d.getLong("bizmodel.id") + ":" + d.getDynamicObjectCollection("personfileentry").size()).collect(Collectors.joining(",")));
    }

    @Test
    void repeatedRowsAreRefusedButAStoredRecordSavesAgain() {
        ORM.create().save(T, new DynamicObject[]{tool(10, entry(1, 7, "2"), entry(2, 8, "1"))});
        DynamicObject again = stored(T)[0];
        again.set("name", "again");
        // again keeps the stored id, so it saves over itself without a repeat message. The second
        // tool's row 2 (8, 1) repeats the stored row, and in the third tool both (7, 2) rows
        // repeat.
        OperationResult result = run("save", new MulPersonFileToolSaveOp(), again, tool(10, entry(1, 9, "2"), entry(2, 8, "1")),
                tool(10, entry(1, 7, "2"), entry(2, 7, "2")));
        assertTrue(result.isSuccess());
        assertEquals(Arrays.asList(repeated(2), repeated(1), repeated(2)), result.getValidateErrors());
        // Only the renamed original remains, still under its own id.
        assertEquals(again.getString("id") + ":again", all(T, "id", "name"));
    }

    @Test
    void aRowWhoseSchemeIsOfAnotherFileTypeIsRefused() {
        DynamicObject employee = entry(1, 7, "1", "pcfileviews", scheme(21, 7));
        employee.set("personfileviews", rows(obj("v", "fbasedataid", scheme(22, 8))));
        // Tool 10 has biz type 1: its pcfileviews scheme 21 fits type 7, and its mismatched
        // personfileviews scheme 22 is not reported. Tool 20 gets one message for each mismatched
        // scheme, 22 and 23.
        OperationResult result = run("save", new MulPersonFileToolSaveOp(), tool(10, employee),
                tool(20, entry(1, 7, "2", "personfileviews", scheme(22, 8), scheme(21, 7), scheme(23, 9))));
        assertEquals(Arrays.asList("档案类型：F7，不适用所选档案多视图方案：S22，请检查", "档案类型：F7，不适用所选档案多视图方案：S23，请检查"),
                result.getValidateErrors());
        assertEquals("10", all(T, "bizmodel.id"));
    }

    @Test
    void effectMakesTheFormsOfEveryRowAndFailsOnAnExistingNumber() {
        ORM.create().save(T, new DynamicObject[]{tool(10, entry(1, 7, "2"), entry(2, 8, "1")), tool(20, entry(1, 7, "2"))});
        ORM.create().save("bos_formmeta", new DynamicObject[]{obj("f", "number", "kingdee_hrpi_20_p7_dialog")});
        OperationResult result = run("effect", new MulPersonFileToolEffectOp(), stored(T));
        assertTrue(result.isSuccess());
        // Tool 20 keeps status 0 with the existing-number message, and the run still succeeds.
        assertEquals("10:2:null,20:0:预生成的kingdee_hrpi_20_p7_dialog实体编码已存在", all(T, "bizmodel.id", "effectivestatus", "errormessage"));
        String json = row(10).getString("result_tag");
        // Keys carry the row seq: row 1 (type 7, biz 2) opens with pagebase_1, and row 2 (type 8,
        // biz 1) closes with basevform_2.
        assertTrue(json.startsWith("{\"pagebase_1\":\"kingdee_hrpi_10_p7_pagebase\",") && json.endsWith(",\"basevform_2\":\"kingdee_hrpi_10_p8_basevform\"}"), json);
        // The JSON is longer than 255 characters, so result holds only its first 255.
        assertEquals(json.substring(0, 255), row(10).getString("result"));
        assertNull(row(20).get("result"));
        // One stored form plus 3 for tool 10's biz type 2 row and 5 for its biz type 1 row gives
        // 9.
        assertEquals(9, stored("bos_formmeta").length);
        // The effect saves one register row per entry row, numbered from hrpi_10, p plus biz type,
        // and file type.
        assertEquals("hrpi_10_p2_7:7,hrpi_10_p1_8:8", all("hrdt_infogrouppageregister", "number", "filetype.id"));
        assertEquals("hrpi:1001", all("hrdt_appevent", "app", "event"));
    }

    @Test
    void aSecondEffectIsRefused() {
        ORM.create().save(T, new DynamicObject[]{tool(10, entry(1, 7, "2"), entry(2, 8, "1"))});
        assertTrue(run("effect", new MulPersonFileToolEffectOp(), stored(T)).isSuccess());
        OperationResult result = run("effect", new MulPersonFileToolEffectOp(), stored(T));
        assertFalse(result.isSuccess());
        // The register refusal comes once per row, with the model name and the file type name.
        assertEquals(Arrays.asList("BM10（bm10）：业务状态为已生效，请检查。", "BM10:“档案类型” 值 F7 已注册，不能重复注册。",
                "BM10:“档案类型” 值 F8 已注册，不能重复注册。"), result.getValidateErrors());
        assertEquals(1, stored("hrdt_appevent").length);
    }

    @Test
    void saveAndEffectRefusesARowStoredInAnotherRecord() {
        ORM.create().save(T, new DynamicObject[]{tool(10, entry(1, 7, "2"))});
        OperationResult result = run("saveandeffect", new MulPersonFileToolSaveAndEffectOp(), tool(20, entry(1, 7, "2")),
                tool(10, entry(1, 8, "2"), entry(2, 7, "2")));
        assertEquals(Arrays.asList(repeated(2)), result.getValidateErrors());
        // The stored tool 10 is left as it was, with no status.
        assertEquals("10:null,20:2", all(T, "bizmodel.id", "effectivestatus"));
        assertEquals("hrpi_20_p2_7", all("hrdt_infogrouppageregister", "number"));
        assertEquals(3, stored("bos_formmeta").length);
        assertEquals("hrpi:1001", all("hrdt_appevent", "app", "event"));
    }
}
