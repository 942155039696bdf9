/*
 * Drives the save, effect and save-and-effect operations of business-model tools and checks what
 * they refuse and what they write to the store. Tools are built with a field entry and a business
 * model reference, and helpers read stored tools back by name and compare their field codes. A
 * tool counts as effective by its status, the metanumber it points at, the form metadata stored
 * under that number and a model record that mentions both. Tests that set the isv system property
 * to abc expect abc as the developer prefix, and the others expect kingdee.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;

class BizModelToolOpTest extends OpTestSupport {

    private static final String TOOL = "hrdt_bizmodeltool";

    private static DynamicObject tool(String number, String name, DynamicObject... fields) {
        // Every tool gets the template tpl and a business model reference that carries bizunit hr
        // and an app reference with id 6. The save tests expect those two values to be copied onto
        // the tool as bizunit and bizapp.
        return obj(TOOL, "number", number, "name", name, "inherittpl", "tpl", "entryentity", rows(fields),
                "bizmodel", ref(5, "bizunit", "hr", "bizapp", ref(6)));
    }

    private static DynamicObject field(String code, String name, String type, String config) {
        // fieldconfig holds the property value that a combo or basedata field needs. A combo field
        // with a null or empty config is refused in the save tests.
        return obj("entryentity", "fieldcode", code, "fieldname", name, "fieldtype", type, "fieldconfig", config);
    }

    private static DynamicObject[] store(String entity, DynamicObject... rows) {
        // Puts rows into the store directly, without running any operation. Tests use it to set up
        // tools or forms that the operation then finds.
        return ORM.create().save(entity, rows);
    }

    /** The stored tool of that name. */
    private static DynamicObject tool(String name) {
        // Looks the tool up by name rather than number, because save lower-cases numbers and some
        // tests store two tools with the same number. Gives null when no stored tool has that
        // name.
        return Arrays.stream(stored(TOOL)).filter(t -> name.equals(t.getString("name"))).findFirst().orElse(null);
    }

    private static String codes(DynamicObject tool) {
        // Joins the field codes in entry order with commas. For example, fields Age and Grade read
        // back as age,grade after save.
        return tool.getDynamicObjectCollection("entryentity").stream().map(f -> f.getString("fieldcode")).collect(Collectors.joining(","));
    }

    /** The tool was made effective: status, metanumber, version of its form, a model record. */
    private static void assertEffective(DynamicObject tool, String metaNumber) {
        assertEquals("2", tool.getString("effectivestatus"));
        assertEquals(metaNumber, tool.getString("metanumber"));
        // get() fails the test when no stored form has the metanumber. The form found must carry
        // the tool's name and the same field codes in the same order.
        DynamicObject form = Arrays.stream(stored("bos_formmeta")).filter(f -> metaNumber.equals(f.getString("number"))).findFirst().get();
        assertEquals(tool.getString("name"), form.getString("name"));
        assertEquals(codes(tool), codes(form));
        assertEquals(form.getString("version"), tool.getString("versionnumber"));
        // The metacontent must hold the metanumber in quotes and the datacontent must hold the
        // tool id, so a record written for another tool does not count.
        assertTrue(Arrays.stream(stored("hrdt_bizmodelrecord")).anyMatch(r -> r.getString("metacontent").contains("\"" + metaNumber + "\"")
                && r.getString("datacontent").contains(tool.getString("id"))));
    }

    @Test
    void saveStampsAndLowerCasesAndRefusesIllegalName() {
        OperationResult result = run("save", new BizModelToolSaveOp(),
                tool("Trainee", "Trainee", field("Age", "Age", "integer", null), field("Grade", "Grade", "combo", "a,b")),
                tool("bad", "Ba/d", field("x", "X", "text", null)));
        // Only the name Ba/d is refused, because of its slash. The error is keyed by the name, and
        // the refused tool is left out of the store.
        assertEquals(Arrays.asList("Ba/d:名称不允许有特殊的分隔符（!_/.\\），请修改。"), result.getValidateErrors());
        assertEquals(1, stored(TOOL).length);
        DynamicObject saved = tool("Trainee");
        // The number Trainee and the field codes Age and Grade are all stored lower-cased.
        assertEquals("trainee", saved.getString("number"));
        assertEquals("age,grade", codes(saved));
        // The saved tool is stamped with isv kingdee, takes bizunit and the bizapp id from its
        // business model, and has issyn set to true.
        assertEquals("kingdee", saved.getString("isv"));
        assertEquals("hr", saved.getString("bizunit"));
        assertEquals(6L, saved.getLong("bizapp"));
        assertTrue(saved.getBoolean("issyn"));
    }

    @Test
    void saveRefusesIllegalNumberAndFieldCodes() {
        // Sets the developer prefix to abc, which every field code must then start with.
        System.setProperty("isv", "abc");
        OperationResult result = run("save", new BizModelToolSaveOp(),
                tool("Bad-1", "Bad", field("abc-x", "X", "combo", ""), field("abc-x", "X", "text", null)),
                tool("t2", "T2", field("b", "B", "text", null)), tool("t3", "T3", field("abc_a", "A", "basedata", "bd")));
        // Errors are expected tool by tool. Bad-1 first fails the number pattern. Both of its rows
        // then fail the code pattern, and after that the rows fail the empty combo config, the
        // hyphen (once per row), the repeated code and the repeated name. t2's code b lacks the
        // abc prefix. t3, a basedata field with config bd and code abc_a, passes every rule.
        assertEquals(Arrays.asList("Bad-1:编码仅支持字母、数字、下划线“_”，请检查。",
                "abc-x:字段编码仅支持字母、数字、下划线“_”，请检查。", "abc-x:字段编码仅支持字母、数字、下划线“_”，请检查。",
                "abc-x:字段属性值不能为空，请修改。", "abc-x:字段编码不能包含特殊字符【-】，请修改。",
                "abc-x:字段编码不能重复，请修改。", "abc-x:字段编码不能包含特殊字符【-】，请修改。", "abc-x:字段名称不能重复，请修改。",
                "b:字段编码必须以{开发商标识}作为前缀，请修改。"), result.getValidateErrors());
        // Only t3 is stored, because Bad-1 and t2 are refused as whole tools.
        assertEquals(1, stored(TOOL).length);
        assertEquals("abc", tool("T3").getString("isv"));
    }

    @Test
    void effectGeneratesFormAndRefusesEffectiveTool() {
        // done is marked effective with status 2 before it is stored, so effect must refuse it.
        DynamicObject done = tool("done", "Done", field("a", "A", "text", null));
        done.set("effectivestatus", "2");
        store(TOOL, tool("trainee", "Trainee", field("age", "Age", "integer", null)), done);
        OperationResult result = run("effect", new BizModelToolEffectOp(), stored(TOOL));
        // The refusal is keyed by number and uses a full-width colon, unlike the save errors.
        assertEquals(Arrays.asList("done：业务状态为已生效，请检查。"), result.getValidateErrors());
        // The run still succeeds because the other tool went through.
        assertTrue(result.isSuccess());
        // The form number is the developer prefix, an underscore and the lower-cased tool number,
        // so trainee under kingdee gives kingdee_trainee.
        assertEffective(tool("Trainee"), "kingdee_trainee");
        // The refused tool gets no metanumber, and exactly one form and one record exist.
        assertNull(tool("Done").get("metanumber"));
        assertEquals(1, stored("bos_formmeta").length);
        assertEquals(1, stored("hrdt_bizmodelrecord").length);

        result = run("effect", new BizModelToolEffectOp(), tool("Trainee"));
        assertFalse(result.isSuccess());
        // A second effect run on Trainee fails two checks: its status is already effective, and
        // kingdee_trainee is already among the stored forms. No second record is written.
        assertEquals(Arrays.asList("trainee：业务状态为已生效，请检查。", "预生成的kingdee_trainee实体编码已存在"), result.getValidateErrors());
        assertEquals(1, stored("hrdt_bizmodelrecord").length);
    }

    @Test
    void effectRefusesExistingNumberAndKeepsFailedGeneration() {
        System.setProperty("isv", "abc");
        // With prefix abc, the tool numbered old maps to abc_old. That form already exists, so the
        // validator refuses the tool before any generation.
        store("bos_formmeta", obj("bos_formmeta", "number", "abc_old"));
        // Two tools share the number dup. Both pass validation because abc_dup does not exist yet,
        // and they are then generated in order.
        store(TOOL, tool("old", "Old"), tool("dup", "D1", field("abc_a", "A", "text", null)),
                tool("dup", "D2", field("abc_a", "A", "text", null)));
        OperationResult result = run("effect", new BizModelToolEffectOp(), stored(TOOL));
        // Only old is refused at validation. The failure of D2 is reported through the message and
        // on the tool itself, not as a validate error.
        assertEquals(Arrays.asList("预生成的abc_old实体编码已存在"), result.getValidateErrors());
        assertEquals("模型生效失败，请在列表中查看失败详情", result.getMessage());
        // The refused tool is left as stored, with no status written.
        assertNull(tool("Old").get("effectivestatus"));
        // D2 comes after D1 has already made abc_dup, so its generation fails. D2 is stored with
        // status 0, the error keyed by abc_dup and no metanumber.
        DynamicObject failed = tool("D2");
        assertEquals("0", failed.getString("effectivestatus"));
        assertEquals("abc_dup:实体编码已存在。", failed.getString("errormessage"));
        assertNull(failed.get("metanumber"));
        // D1 becomes effective. Its record is the only one, so the failed D2 wrote none.
        assertEquals("2", tool("D1").getString("effectivestatus"));
        assertEquals(1, stored("hrdt_bizmodelrecord").length);
        // the failed rollback leaves the form of D1 and the one that existed
        assertEquals(2, stored("bos_formmeta").length);
    }

    @Test
    void saveAndEffectSavesAndGeneratesInOneStep() {
        OperationResult result = run("saveandeffect", new BizModelToolSaveAndEffectOp(),
                tool("Trainee", "Trainee", field("Age", "Age", "integer", null)), tool("other", "Oth.er", field("a", "A", "text", null)));
        // The name Oth.er is refused for its dot, while Trainee is saved and made effective in the
        // same run.
        assertEquals(Arrays.asList("Oth.er:名称不允许有特殊的分隔符（!_/.\\），请修改。"), result.getValidateErrors());
        assertEquals(1, stored(TOOL).length);
        DynamicObject saved = tool("Trainee");
        assertEquals("trainee", saved.getString("number"));
        assertEquals("kingdee", saved.getString("isv"));
        assertEquals("hr", saved.getString("bizunit"));
        assertTrue(saved.getBoolean("issyn"));
        assertEffective(saved, "kingdee_trainee");
    }

    @Test
    void saveAndEffectRunsSaveChecksAndRefusesExistingNumber() {
        // This first run stores trainee together with its kingdee_trainee form and record.
        run("saveandeffect", new BizModelToolSaveAndEffectOp(), tool("trainee", "Trainee", field("age", "Age", "integer", null)));
        // tool("Trainee") returns the stored tool, found by name, which is run again next to
        // Bad-1.
        OperationResult result = run("saveandeffect", new BizModelToolSaveAndEffectOp(), tool("Trainee"),
                tool("Bad-1", "Bad", field("x", "X", "combo", null)));
        assertFalse(result.isSuccess());
        // Bad-1 fails the save checks on its number pattern and on a combo without config. The
        // stored Trainee fails only because its form number already exists. Nothing new is stored
        // or recorded.
        assertEquals(Arrays.asList("Bad-1:编码仅支持字母、数字、下划线“_”，请检查。", "x:字段属性值不能为空，请修改。",
                "预生成的kingdee_trainee实体编码已存在"), result.getValidateErrors());
        assertEquals(1, stored(TOOL).length);
        assertEquals(1, stored("hrdt_bizmodelrecord").length);

        // the validator checks the number before it is lower-cased; the failed generation keeps the other tool's form
        result = run("saveandeffect", new BizModelToolSaveAndEffectOp(), tool("TRAINEE", "Trainee2", field("age", "Age", "integer", null)));
        // TRAINEE passes validation and is saved as trainee, but generating kingdee_trainee fails.
        // The new tool is therefore stored with status 0 and the error, while the first tool stays
        // effective.
        assertEquals("0", tool("Trainee2").getString("effectivestatus"));
        assertEquals("kingdee_trainee:实体编码已存在。", tool("Trainee2").getString("errormessage"));
        assertEffective(tool("Trainee"), "kingdee_trainee");
        assertEquals(1, stored("hrdt_bizmodelrecord").length);
    }
}
