/*
 * Checks that SpecialCharValidator gives its message once for each name holding !, _, / or \, and
 * gives none for a name with only a dot and a space or for an entity with no name.
 */
package kd.hdtc.hrdt.opplugin.web.common.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.hdtc.hrdt.opplugin.OpTestSupport;

class SpecialCharValidatorTest extends OpTestSupport {

    @Test
    void namesWithSeparatorsGetTheMessage() {
        assertEquals(Collections.nCopies(4, "名称不允许有特殊的分隔符（!_/\\）,请修改"), validate(new SpecialCharValidator(),
                obj("x", "name", "a!b"), obj("x", "name", "a_b"), obj("x", "name", "a/b"), obj("x", "name", "a\\b"),
                obj("x", "name", "a.b c"), obj("x")).getValidateErrors());
    }
}
