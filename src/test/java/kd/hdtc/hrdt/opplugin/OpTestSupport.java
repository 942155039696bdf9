/*
 * Gives operation plugin tests helpers that build in-memory data entities, run an operation or a
 * lone validator through OperationServiceHelper, and read back what the ORM stored. Before each
 * test the ORM store is emptied and the isv system property is cleared, so saved rows and the isv
 * stamp do not carry over between tests.
 */
package kd.hdtc.hrdt.opplugin;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * Builds data entities as the platform loads them and runs operations through the host stand-in.
 */
public abstract class OpTestSupport {

    @BeforeEach
    void newDataCenter() {
        ORM.clearAll();
        System.clearProperty("isv");
    }

    /** An object of an entity, from key-value pairs. */
    protected static DynamicObject obj(String entityName, Object... keyValues) {
        DynamicObject dynamicObject = new DynamicObject(new BasedataEntityType(entityName));
        // keyValues must alternate name and value; an odd count fails on keyValues[i + 1], and a
        // name that is not a String fails the cast.
        for (int i = 0; i < keyValues.length; i += 2) {
            dynamicObject.set((String) keyValues[i], keyValues[i + 1]);
        }
        return dynamicObject;
    }

    /** A referenced object with its id. */
    protected static DynamicObject ref(long id, Object... keyValues) {
        DynamicObject dynamicObject = obj("ref", keyValues);
        // Set after the pairs, so this id wins over any id given among keyValues.
        dynamicObject.set("id", id);
        return dynamicObject;
    }

    protected static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        for (DynamicObject row : rows) {
            collection.add(row);
        }
        return collection;
    }

    protected static OperationResult run(String operationKey, AbstractOperationServicePlugIn plugIn, DynamicObject... dataEntities) {
        return OperationServiceHelper.executeOperate(operationKey, dataEntities, OperateOption.create(), plugIn);
    }

    /** A validator run as another operation registers it. */
    protected static OperationResult validate(AbstractValidator validator, DynamicObject... dataEntities) {
        // Wraps the validator in an anonymous HDTCDataBaseOp that adds it during onAddValidators,
        // then runs the validate operation, so its messages end up in getValidateErrors.
        return run("validate", new HDTCDataBaseOp() {
            @Override
            public void onAddValidators(AddValidatorsEventArgs e) {
                e.addValidator(validator);
            }
        }, dataEntities);
    }

    protected static DynamicObject[] stored(String entityName) {
        // No filter is given, so the tests read back the rows stored for the entity without
        // narrowing them.
        return ORM.create().query(entityName, null);
    }
}
