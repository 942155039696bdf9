/*
 * Runs the business model save ops over in-memory models and reads back what was stored. Each test
 * mixes valid and invalid records in one call. It checks that only the invalid ones are refused,
 * with their messages in input order, and that the rest are saved.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.op;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;

class BizModelSaveOpTest extends OpTestSupport {

    /**
     * Shared main and sub entities; model sets A as every model's main entity, so a sub row
     * pointing at A repeats the main entity.
     */
    private static final DynamicObject A = ref(11, "name", "A"), B = ref(12, "name", "B");

    private static DynamicObject model(String name, String type, Object... keyValues) {
        DynamicObject model = obj("hrdt_bizmodel", keyValues);
        model.set("name", name);
        model.set("bizmodeltype", ref(1, "number", type));
        model.set("mainentity", A);
        return model;
    }

    private static DynamicObject row(String key, DynamicObject value) {
        return obj("row", key, value);
    }

    @Test
    void configSaveStampsIsvAndRefusesIllegalName() {
        // Cleared before each test; with it set, the saved model takes isv abc and isextdata true.
        System.setProperty("isv", "abc");
        OperationResult result = run("save", new BizModelConfigSaveOp(),
                model("Good", "entity", "subentryentity", rows(row("subentity", B))), model("Ba_d", "entity"));
        // The result still counts as success because one of the two models was saved.
        assertTrue(result.isSuccess());
        assertEquals(Arrays.asList("Ba_d:名称不允许有特殊的分隔符（!_/.\\），请修改。"), result.getValidateErrors());
        DynamicObject[] saved = stored("hrdt_bizmodel");
        assertEquals(1, saved.length);
        assertEquals("Good", saved[0].getString("name"));
        assertEquals("abc", saved[0].getString("isv"));
        assertTrue(saved[0].getBoolean("isextdata"));
    }

    @Test
    void configSaveRefusesRepeatedEntities() {
        OperationResult result = run("save", new BizModelConfigSaveOp(),
                model("Inherit", "entity", "inheritentryentity", rows(row("inheritpath", B), row("inheritpath", B))),
                model("Sub", "entity", "subentryentity", rows(row("subentity", B), row("subentity", B))),
                model("MainAsSub", "entity", "subentryentity", rows(row("subentity", A))),
                model("Other", "other", "subentryentity", rows(row("subentity", A))));
        // Inherit and Sub each repeat B in their rows, and MainAsSub lists its own main entity A
        // as a sub entity. Other does the same as MainAsSub but is kept, so the main-versus-sub
        // check fires only for type number entity.
        assertEquals(Arrays.asList("B:明细已存在，请修改。", "B:明细已存在，请修改。",
                "关联主数据实体【A】与关联子数据实体【A】不能重复，请修改。"), result.getValidateErrors());
        DynamicObject[] saved = stored("hrdt_bizmodel");
        assertEquals(1, saved.length);
        assertEquals("Other", saved[0].getString("name"));
        // With the property unset, the saved model gets the default isv and no isextdata value.
        assertEquals("kingdee", saved[0].getString("isv"));
        assertNull(saved[0].get("isextdata"));
    }

    private static DynamicObject ability(String name, DynamicObject type, DynamicObject... models) {
        DynamicObject ability = obj("hrdt_bizmodelability", "name", name, "bizmodeltype", type);
        Arrays.stream(models).forEach(model -> ability.getDynamicObjectCollection("entryentity").add(row("bizmodel", model)));
        return ability;
    }

    @Test
    void abilitySaveRefusesRowAboveHeaderLevelAndRepeatedRow() {
        DynamicObject type1 = ref(1, "name", "T1", "level", 1), type2 = ref(2, "name", "T2", "level", 2);
        // The rows' models reference their types by id alone, so the levels come from these stored
        // types: M1 has level 1 and M2 has level 2.
        ORM.create().save("hrdt_bizmodeltype", new DynamicObject[]{type1.copy(), type2.copy()});
        DynamicObject m1 = ref(21, "name", "M1", "bizmodeltype", ref(1)), m2 = ref(22, "name", "M2", "bizmodeltype", ref(2));
        OperationResult result = run("save", new BizModelAbilitySaveOp(), ability("Good", type2, m1, m2),
                ability("Above", type1, m1, m2), ability("Repeat", null, m2, m2));
        // Above has header T1 of level 1 and row M2 of level 2, which is refused. Repeat has no
        // header type and gets only the repeated-row message, and Good keeps both its rows.
        assertEquals(Arrays.asList("适用模型【M2】的业务模型类型不能小于业务模型类型【T1】，请修改。", "M2:明细已存在，请修改。"),
                result.getValidateErrors());
        DynamicObject[] saved = stored("hrdt_bizmodelability");
        assertEquals(1, saved.length);
        assertEquals("Good", saved[0].getString("name"));
        assertEquals(2, saved[0].getDynamicObjectCollection("entryentity").size());
    }
}
