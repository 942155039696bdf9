/*
 * Runs the host side of this plug-in module as a console demo. It builds DynamicObjects from
 * name/value pairs, runs a save operation on two work items, and prints what hrdt_workitem then
 * holds. It then saves one biz model tool and makes it effective, and looks up the form metadata
 * numbered by the tool's metanumber. Finally it runs effect again on the same tool. The one tool
 * object passes through all three tool operations in this order, so each operation sees whatever
 * state the earlier ones left on it.
 */
package kd.hdtc.hrdt.example;

import java.util.Arrays;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op.BizModelToolEffectOp;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.commontools.op.BizModelToolSaveOp;
import kd.hdtc.hrdt.opplugin.web.workbench.op.WorkItemSaveOp;

/**
 * The host's part, as the platform does it: builds data entities, runs operations of this plug-in
 * module through the operation stand-in and prints each result.
 */
public class OpPluginExample {

    public static void main(String[] args) {
        // 1. work items: the second name holds a separator and is refused
        DynamicObject goodItem = newObject("hrdt_workitem", "name", "Onboarding");
        // Both items go into a single save call, so the one result printed below covers the pair
        // together.
        DynamicObject badItem = newObject("hrdt_workitem", "name", "On/boarding");
        print("WorkItemSaveOp save", OperationServiceHelper.executeOperate("save",
                new DynamicObject[]{goodItem, badItem}, OperateOption.create(), new WorkItemSaveOp()));
        // The query passes no filters, so the printout shows what the save left in hrdt_workitem.
        print("hrdt_workitem stored", ORM.create().query("hrdt_workitem", null));

        // 2. a biz model tool saved, then made effective: its entity form is generated
        DynamicObject field = newObject("entryentity", "fieldcode", "Age", "fieldname", "Age", "fieldtype", "integer");
        // bizmodel is a nested object rather than a bare id: id 1 and bizunit hr are set on it
        // directly.
        DynamicObject tool = newObject("hrdt_bizmodeltool", "number", "Trainee", "name", "Trainee", "bizmodel",
                newObject("hrdt_bizmodel", "id", 1L, "bizunit", "hr"));
        // The field row is added to the tool's entryentity collection before any operation runs,
        // so it is present for both save and effect.
        tool.getDynamicObjectCollection("entryentity").add(field);
        print("BizModelToolSaveOp save", OperationServiceHelper.executeOperate("save",
                new DynamicObject[]{tool}, OperateOption.create(), new BizModelToolSaveOp()));
        // Effect runs on the very tool object that save has just handled, not on a new one.
        print("BizModelToolEffectOp effect", OperationServiceHelper.executeOperate("effect",
                new DynamicObject[]{tool}, OperateOption.create(), new BizModelToolEffectOp()));
        // metanumber is read only after save and effect have both run on the tool, and it becomes
        // the number filter on bos_formmeta.
        print("bos_formmeta", ORM.create().query("bos_formmeta", new QFilter[]{new QFilter("number", "=", tool.getString("metanumber"))}));

        // 3. the same tool again: already effective, refused
        print("BizModelToolEffectOp effect again", OperationServiceHelper.executeOperate("effect",
                new DynamicObject[]{tool}, OperateOption.create(), new BizModelToolEffectOp()));
    }

    /**
     * keyValues alternates property name and value: ("name", "Onboarding") sets one property. An
     * odd count fails with ArrayIndexOutOfBoundsException on the last name, and a non-String name
     * fails with ClassCastException.
     */
    private static DynamicObject newObject(String entityName, Object... keyValues) {
        DynamicObject dynamicObject = new DynamicObject(new BasedataEntityType(entityName));
        // Steps by two so that i always points at a name and i + 1 at its value.
        for (int i = 0; i < keyValues.length; i += 2) {
            dynamicObject.set((String) keyValues[i], keyValues[i + 1]);
        }
        return dynamicObject;
    }

    private static void print(String title, Object result) {
        // Arrays are expanded with Arrays.toString so their elements show. Any other value goes
        // through string concatenation, so a null prints as "null".
        System.out.println(title + ": " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
    }
}
