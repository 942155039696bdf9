/*
 * Carries one tool outcome: status, error text, a purpose-to-number map and an entity-to-ids map.
 * Gson serializes the two maps to JSON for storing records and later matching them.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.base.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * hdtc-hrdt-business
 * 工具生成变更效果的结果：生效状态（2已生效，0失败）、错误信息、生成的编码（用途-编码）及生成的数据（实体-id）
 */
public class ToolResultBo {

    private String effectiveStatus;

    private String errorMsg;

    /**
     * Insertion order keeps the JSON text the same for the same sequence of puts, which rollback
     * matching depends on.
     */
    private final Map<String, String> metaContent = new LinkedHashMap<>();

    private final Map<String, List<Long>> data = new LinkedHashMap<>();

    public String getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(String effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Map<String, String> getMetaContent() {
        return metaContent;
    }

    /**
     * A second call for the same entity replaces its earlier ids.
     */
    public void addData(String entityNumber, List<Long> ids) {
        data.put(entityNumber, ids);
    }

    /**
     * 生成的编码转json，无编码时为空串
     */
    public String metaContentToJson() {
        return metaContent.isEmpty() ? "" : new Gson().toJson(metaContent);
    }

    /**
     * 生成的数据转json
     */
    public String dataToJson() {
        // Unlike the number map, an empty data map serializes as {}.
        return new Gson().toJson(data);
    }
}
