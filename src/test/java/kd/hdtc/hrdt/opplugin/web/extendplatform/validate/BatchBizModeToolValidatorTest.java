/*
 * Checks that the batch validator refuses an entry row whose number or name repeats another row of
 * the same batch or a stored business-model tool.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.hdtc.hrdt.opplugin.OpTestSupport;

class BatchBizModeToolValidatorTest extends OpTestSupport {

    /**
     * Takes alternating number and name values and makes one entry row per pair. An odd count
     * throws on the missing name.
     */
    private static DynamicObject batch(String... numberNames) {
        DynamicObject batch = obj("hrdt_bizmodeltoolbatch");
        for (int i = 0; i < numberNames.length; i += 2) {
            batch.getDynamicObjectCollection("entryentity").add(obj("entryentity", "number", numberNames[i], "name", numberNames[i + 1]));
        }
        return batch;
    }

    @Test
    void repeatedNumberOrNameAmongRowsIsRefused() {
        // In the first batch, n1 appears on rows 1 and 2 and N1 on rows 1 and 3. Each repeated
        // value is reported once, not once per copy. The batch z adds nothing.
        assertEquals(Arrays.asList("n1:编码已存在，请修改。", "N1:名称已存在，请修改。"), validate(new BatchBizModeToolValidator(),
                batch("n1", "N1", "n1", "N2", "n3", "N1"), batch("z", "Z")).getValidateErrors());
    }

    @Test
    void numberOrNameOfStoredToolIsRefused() {
        // The stored tool has number old and name Old. Its number is refused on the first row and
        // its name on the second.
        ORM.create().save("hrdt_bizmodeltool", new DynamicObject[]{obj("hrdt_bizmodeltool", "number", "old", "name", "Old")});
        assertEquals(Arrays.asList("old:编码已存在，请修改。", "Old:名称已存在，请修改。"),
                validate(new BatchBizModeToolValidator(), batch("old", "New", "new", "Old", "n2", "N2")).getValidateErrors());
        // Rows whose numbers and names are all new give no errors.
        assertTrue(validate(new BatchBizModeToolValidator(), batch("n1", "N1", "n2", "N2")).getValidateErrors().isEmpty());
    }
}
