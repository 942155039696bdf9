/*
 * Runs the save operations of config trees, config items and related-entity configs, and checks
 * both their refusals and the rows they store. Config items arrive either as a batch form, whose
 * entry rows become one item each under the form's group, or as single items saved with the
 * ispagesave variable or directly. Related-entity rows are checked to be stored in order of their
 * order value under their own ids.
 */
package kd.hdtc.hrdt.opplugin.web.transferconf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.transferconf.op.ConfigItemSaveOp;
import kd.hdtc.hrdt.opplugin.web.transferconf.op.ConfigTreeSaveOp;
import kd.hdtc.hrdt.opplugin.web.transferconf.op.RelEntityConfSaveOp;

class TransferConfSaveOpTest extends OpTestSupport {

    /**
     * Reads one field of every stored row, in store order, as a string. A reference field reads as
     * the reference's id.
     */
    private static List<String> stored(String entityName, String field) {
        return Arrays.stream(stored(entityName)).map(row -> row.getString(field)).collect(Collectors.toList());
    }

    private static DynamicObject batchForm(Object... keyValues) {
        // The batch form's type is hrdt_configitemsbatch and declares only entryentity as a
        // property.
        DynamicObject form = new DynamicObject(new BasedataEntityType("hrdt_configitemsbatch", "entryentity"));
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments come as name then value pairs, so an odd count throws on the missing
            // value.
            form.set((String) keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    @Test
    void configTreeSaveNeedsTheCPrefixUnlessPreset() {
        OperationResult result = run("save", new ConfigTreeSaveOp(), obj("hrdt_configtree", "number", "c_hr"),
                obj("hrdt_configtree", "number", "hr"), obj("hrdt_configtree", "number", "h"),
                obj("hrdt_configtree", "number", "sys", "issyspreset", true));

        // hr and h lack the c_ prefix and give one error each. h is shorter than the prefix itself
        // and is refused the same way.
        assertEquals(Arrays.asList("保存失败，非预置数据编码需以“c_”开头", "保存失败，非预置数据编码需以“c_”开头"), result.getValidateErrors());
        // sys passes without the prefix only because issyspreset is true.
        assertEquals(Arrays.asList("c_hr", "sys"), stored("hrdt_configtree", "number"));
    }

    @Test
    void configItemBatchFormSavesOneItemPerRow() {
        // The group reference has id 3, which each item made from the form is expected to carry.
        DynamicObject group = ref(3, "name", "Org");
        OperationResult result = run("save", new ConfigItemSaveOp(), batchForm("group", group,
                "entryentity", rows(obj("e", "confignumber", "c_a"), obj("e", "confignumber", "c_b"))));

        assertEquals(Arrays.asList(), result.getValidateErrors());
        assertEquals(Arrays.asList("c_a", "c_b"), stored("hrdt_configitems", "confignumber"));
        assertEquals(Arrays.asList("3", "3"), stored("hrdt_configitems", "group"));

        // Two forms in one run each add their rows, and these are appended after the earlier
        // items.
        run("save", new ConfigItemSaveOp(), batchForm("group", group, "entryentity", rows(obj("e", "confignumber", "c_c"))),
                batchForm("group", group, "entryentity", rows(obj("e", "confignumber", "c_d"))));
        assertEquals(Arrays.asList("c_a", "c_b", "c_c", "c_d"), stored("hrdt_configitems", "confignumber"));
    }

    @Test
    void configItemBatchFormRefusesNumberWithoutPrefixStoredNumberAndMissingGroup() {
        // Stores c_a first so that the next run finds it already there.
        run("save", new ConfigItemSaveOp(), batchForm("group", ref(3), "entryentity", rows(obj("e", "confignumber", "c_a"))));

        // This form sets no group.
        OperationResult result = run("save", new ConfigItemSaveOp(),
                batchForm("entryentity", rows(obj("e", "confignumber", "c_a"), obj("e", "confignumber", "b"))));

        // Errors are numbered by row: row 1 for the stored c_a and row 2 for b without c_. The
        // missing group gives one error for the whole form, and nothing new is stored.
        assertEquals(Arrays.asList("新增配置项，第1条编码为c_a已经存在，请检查！", "新增配置项，第2条配置编码为b为非预置数据，需以“c_”开头",
                "所属组不存在，请检查。"), result.getValidateErrors());
        assertEquals(Arrays.asList("c_a"), stored("hrdt_configitems", "confignumber"));
    }

    @Test
    void configItemPageSaveAndDirectSaveEachStoreTheItem() {
        // The ispagesave variable marks this save as coming from the item's own page. It is run
        // through OperationServiceHelper with its own option.
        OperateOption pageSave = OperateOption.create();
        pageSave.setVariableValue("ispagesave", "true");
        DynamicObject pageItem = new DynamicObject(new BasedataEntityType("hrdt_configitems"));
        pageItem.set("confignumber", "c_page");
        pageItem.set("group", ref(3));
        OperationServiceHelper.executeOperate("save", new DynamicObject[]{pageItem}, pageSave, new ConfigItemSaveOp());
        DynamicObject directItem = new DynamicObject(new BasedataEntityType("hrdt_configitems"));
        directItem.set("confignumber", "c_direct");
        directItem.set("group", ref(3));
        // An item with no fields set at all.
        DynamicObject noGroup = new DynamicObject(new BasedataEntityType("hrdt_configitems"));

        DynamicObject secondItem = new DynamicObject(new BasedataEntityType("hrdt_configitems"));
        secondItem.set("confignumber", "c_second");
        secondItem.set("group", ref(3));

        OperationResult result = run("save", new ConfigItemSaveOp(), noGroup, directItem, secondItem);

        // Only the empty item is refused, for its missing group. Its missing number draws no
        // prefix error.
        assertEquals(Arrays.asList("所属组不存在，请检查。"), result.getValidateErrors());
        // Page-saved and directly saved items are both stored, in the order they were run.
        assertEquals(Arrays.asList("c_page", "c_direct", "c_second"), stored("hrdt_configitems", "confignumber"));
    }

    @Test
    void relEntityConfSaveStoresRowsAgainByOrderUnderTheirIds() {
        // Stores id 21 with entity old.
        run("save", new RelEntityConfSaveOp(), obj("hrdt_relentityconf", "id", 21L, "order", 2, "entity", "old"));

        // Saving id 21 again replaces old with b. The rows are stored sorted by order, so id 22 at
        // order 1 comes first.
        run("save", new RelEntityConfSaveOp(), obj("hrdt_relentityconf", "id", 21L, "order", 2, "entity", "b"),
                obj("hrdt_relentityconf", "id", 22L, "order", 1, "entity", "a"));

        // Only two rows remain, so old is gone, and each id stays with its own row.
        assertEquals(Arrays.asList("a", "b"), stored("hrdt_relentityconf", "entity"));
        assertEquals(Arrays.asList("22", "21"), stored("hrdt_relentityconf", "id"));
    }
}
