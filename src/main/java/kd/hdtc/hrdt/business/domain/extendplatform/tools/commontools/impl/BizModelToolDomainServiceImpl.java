/*
 * Checks business model tool rows for numbers and names already taken, either by stored
 * hrdt_bizmodeltool records or by earlier rows in the same batch. Two in-queries seed sets of
 * taken numbers and names. The rows are then walked in order, each claiming its values, and every
 * clash appends a localized message to the caller's list instead of throwing.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools.impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools.IBizModelToolDomainService;

/**
 * hdtc-hrdt-business
 * 业务模型工具领域服务
 */
public class BizModelToolDomainServiceImpl implements IBizModelToolDomainService {

    private final CommonServiceImpl bizModelToolService = new CommonServiceImpl("hrdt_bizmodeltool");

    @Override
    public void validateBizModelNumberAndNameRepeat(DynamicObjectCollection bizModelTools, List<String> msgList) {
        // An empty input returns without touching the message list.
        if (ObjectUtils.isEmpty(bizModelTools)) {
            return;
        }
        Set<String> numbers = bizModelTools.stream().map(tool -> tool.getString("number")).collect(Collectors.toSet());
        Set<String> names = bizModelTools.stream().map(tool -> tool.getString("name")).collect(Collectors.toSet());
        // Only stored tools whose number appears in the batch are loaded.
        DynamicObject[] dbTools = bizModelToolService.query("number,name", new QFilter[]{new QFilter("number", "in", numbers)});
        // HashSet is requested explicitly because the loop below adds to it.
        Set<String> usedNumbers = Arrays.stream(dbTools).map(tool -> tool.getString("number")).collect(Collectors.toCollection(HashSet::new));
        dbTools = bizModelToolService.query("number,name", new QFilter[]{new QFilter("name", "in", names)});
        Set<String> usedNames = Arrays.stream(dbTools).map(tool -> tool.getString("name")).collect(Collectors.toCollection(HashSet::new));
        String numberMessage = ResManager.loadKDString("%s:编码已存在，请修改。", "BizModelToolDomainService_0", "hdtc-hrdt-business");
        String nameMessage = ResManager.loadKDString("%s:名称已存在，请修改。", "BizModelToolDomainService_1", "hdtc-hrdt-business");
        for (DynamicObject bizModelTool : bizModelTools) {
            String number = bizModelTool.getString("number");
            String name = bizModelTool.getString("name");
            // add fails when the number is stored or an earlier row claimed it; rows A, B, A with
            // A stored give two messages for A.
            if (!usedNumbers.add(number)) {
                msgList.add(String.format(Locale.ROOT, numberMessage, number));
            }
            // Names are checked independently, so one row can add both messages.
            if (!usedNames.add(name)) {
                msgList.add(String.format(Locale.ROOT, nameMessage, name));
            }
        }
    }
}
