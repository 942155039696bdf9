/*
 * Runs the save operations of work items, work-item sets and knowledge entries, and checks which
 * rows are refused and which are stored. Work items are checked for separators in the name and for
 * repeated tool or knowledge rows. Sets are checked for repeated work-item rows, and knowledge
 * entries for their link.
 */
package kd.hdtc.hrdt.opplugin.web.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.hdtc.hrdt.opplugin.OpTestSupport;
import kd.hdtc.hrdt.opplugin.web.workbench.op.KnowledgeSaveOp;
import kd.hdtc.hrdt.opplugin.web.workbench.op.WorkItemSaveOp;
import kd.hdtc.hrdt.opplugin.web.workbench.op.WorkItemSetSaveOp;

class WorkbenchSaveOpTest extends OpTestSupport {

    /**
     * Names of the stored rows, in store order.
     */
    private static List<String> storedNames(String entityName) {
        return Arrays.stream(stored(entityName)).map(item -> item.getString("name")).collect(Collectors.toList());
    }

    @Test
    void workItemSaveKeepsLegalItemsAndRefusesSeparatorsAndRepeatedRows() {
        // The tool entry and the knowledge entry both use a reference with id 7, yet no error is
        // expected, so repeats are judged only within one entry.
        DynamicObject legal = obj("hrdt_workitem", "name", "Onboarding",
                "tentryentity", rows(obj("e", "tool", ref(7, "name", "Mail")), obj("e", "tool", ref(8, "name", "Chat"))),
                "kentryentity", rows(obj("e", "knowledge", ref(7, "name", "Guide"))));
        DynamicObject separator = obj("hrdt_workitem", "name", "On.boarding");
        DynamicObject repeatedTool = obj("hrdt_workitem", "name", "Payroll",
                "tentryentity", rows(obj("e", "tool", ref(7, "name", "Mail")), obj("e", "tool", ref(7, "name", "Mail"))));
        DynamicObject repeatedKnowledge = obj("hrdt_workitem", "name", "Leave",
                "kentryentity", rows(obj("e", "knowledge", ref(9, "name", "Rules")), obj("e", "knowledge", ref(9, "name", "Rules"))));

        OperationResult result = run("save", new WorkItemSaveOp(), legal, separator, repeatedTool, repeatedKnowledge);

        // Each refused item gives one error, and only Onboarding is stored.
        assertEquals(Arrays.asList("On.boarding:名称不允许有特殊的分隔符（!_/.\\），请修改。", "Mail:工具箱已存在，请修改。",
                "Rules:工具知识库已存在，请修改。"), result.getValidateErrors());
        assertEquals(Arrays.asList("Onboarding"), storedNames("hrdt_workitem"));
    }

    @Test
    void workItemSetSaveRefusesRepeatedWorkItemRow() {
        DynamicObject set = obj("hrdt_workitemset", "name", "Hiring",
                "entryentity", rows(obj("e", "workitem", ref(5, "name", "Offer")), obj("e", "workitem", ref(6, "name", "Contract"))));
        // Offer appears twice, so the whole set Leaving is refused and only Hiring is stored.
        DynamicObject repeated = obj("hrdt_workitemset", "name", "Leaving",
                "entryentity", rows(obj("e", "workitem", ref(5, "name", "Offer")), obj("e", "workitem", ref(5, "name", "Offer"))));

        OperationResult result = run("save", new WorkItemSetSaveOp(), set, repeated);

        assertEquals(Arrays.asList("Offer:工作事项明细已存在，请修改。"), result.getValidateErrors());
        assertEquals(Arrays.asList("Hiring"), storedNames("hrdt_workitemset"));
    }

    @Test
    void knowledgeSaveKeepsHttpLinksOnly() {
        OperationResult result = run("save", new KnowledgeSaveOp(),
                obj("hrdt_knowledge", "name", "A", "knowledgelink", "https://example.com/a"),
                obj("hrdt_knowledge", "name", "B", "knowledgelink", "HTTP://example.com/b"),
                obj("hrdt_knowledge", "name", "C", "knowledgelink", ""),
                obj("hrdt_knowledge", "name", "D", "knowledgelink", "https://localhost"),
                obj("hrdt_knowledge", "name", "E", "knowledgelink", "ftp://example.com"),
                obj("hrdt_knowledge", "name", "F", "knowledgelink", "ftp://example.com/?next=http://example.com"));

        // The expected messages follow row order. A and B pass, so the scheme check ignores case.
        // C is empty. D starts with https but is still refused as illegal. E and F fail the
        // scheme, and F's http inside the query does not help, because only the start of the link
        // counts.
        assertEquals(Arrays.asList("“链接”不能为空。", "“链接”不合法，请重新输入。", "“链接”必须以http://或  https:// 开头。",
                        "“链接”必须以http://或  https:// 开头。"),
                result.getValidateErrors());
        assertEquals(Arrays.asList("A", "B"), storedNames("hrdt_knowledge"));
    }

    @Test
    void everySeparatorOfTheNameRuleIsRefused() {
        // Underscore, exclamation mark, backslash and slash are each refused. A hyphen, a space
        // and Chinese text pass, so a-b 审批 is the only item stored.
        OperationResult result = run("save", new WorkItemSaveOp(), obj("hrdt_workitem", "name", "a_b"), obj("hrdt_workitem", "name", "a!b"),
                obj("hrdt_workitem", "name", "a\\b"), obj("hrdt_workitem", "name", "a/b"), obj("hrdt_workitem", "name", "a-b 审批"));

        assertEquals(4, result.getValidateErrors().size());
        assertEquals(Arrays.asList("a-b 审批"), storedNames("hrdt_workitem"));
    }
}
