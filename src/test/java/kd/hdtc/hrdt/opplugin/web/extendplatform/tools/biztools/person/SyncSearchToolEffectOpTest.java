/*
 * Runs the effect operation on two sync-search tools and checks that each is then stored with
 * effective status 2 and an empty error message, whether it started with status 0 and an old
 * failure or with neither field set.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.entity.operate.result.OperationResult;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.op.SyncSearchToolEffectOp;

class SyncSearchToolEffectOpTest extends OpTestSupport {

    @Test
    void effectMarksEveryToolEffectiveAndStoresIt() {
        OperationResult r = run("effect", new SyncSearchToolEffectOp(),
                obj("hrdt_syncsearchtool", "number", "s1", "effectivestatus", "0", "errormessage", "old failure"),
                obj("hrdt_syncsearchtool", "number", "s2"));
        assertTrue(r.isSuccess());
        // Each stored row is flattened to number:status:message. A field never set reads as null
        // through getString and would show as "null", so the trailing empty part expects the op to
        // write an empty string over the old failure.
        assertEquals(Arrays.asList("s1:2:", "s2:2:"), Arrays.stream(stored("hrdt_syncsearchtool"))
                .map(o -> o.getString("number") + ":" + o.getString("effectivestatus") + ":" + o.getString("errormessage"))
                .collect(Collectors.toList()));
    }
}
