/*
 * Reads a stored business model tool row and turns it into a one-element list holding a single
 * ToolResultBo. The result copies the row's status and error text. It records the generated entity
 * number when there is one, and it keeps the row's own id so the outcome can be traced back to the
 * tool.
 */
package kd.hdtc.hrdt.business.common.utils;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdt.business.domain.extendplatform.base.impl.NumberGenerateDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.base.model.ToolResultBo;

/**
 * hdtc-hrdt-business
 * 业务模型工具
 */
public class BizModelToolUtils {

    /**
     * 源编码：业务模型工具的编码
     */
    public static String getSourceNumberFromDyn(DynamicObject bizModelTool) {
        return bizModelTool.getString("number");
    }

    /**
     * 业务模型工具生成的实体及其数据
     */
    public static List<ToolResultBo> generateToolResultBos(DynamicObject bizModelTool) {
        ToolResultBo toolResultBo = new ToolResultBo();
        toolResultBo.setEffectiveStatus(bizModelTool.getString("effectivestatus"));
        toolResultBo.setErrorMsg(bizModelTool.getString("errormessage"));
        String metaNumber = bizModelTool.getString("metanumber");
        // An empty meta number is skipped, so such a tool's result serializes its number map as
        // the empty string. The key is the same one NumberGenerateDomainServiceImpl uses for the
        // current entity number.
        if (StringUtils.isNotEmpty(metaNumber)) {
            toolResultBo.getMetaContent().put(NumberGenerateDomainServiceImpl.CURRENT_ENTITY_NUMBER_FUNC, metaNumber);
        }
        // The data map names this tool row itself, e.g. id 123 gives {"hrdt_bizmodeltool":[123]}
        // from dataToJson.
        toolResultBo.addData("hrdt_bizmodeltool", Collections.singletonList(bizModelTool.getLong("id")));
        return Collections.singletonList(toolResultBo);
    }
}
