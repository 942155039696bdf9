/*
 * Holds the business model prompt texts, each with a resource key, and get returns the localized
 * text from the hdtc-hrdt-common resource project.
 */
package kd.hdtc.hrdt.common.msgenum;

import kd.bos.dataentity.resource.ResManager;

/**
 * hdtc-hrdt-common
 * 业务模型提示信息
 */
public enum BizModeMsgEnum {

    GROUP_NOT_EXIST("所属组不存在，请检查。", "BizModeMsgEnum_0");

    private final String msg;

    private final String key;

    BizModeMsgEnum(String msg, String key) {
        this.msg = msg;
        this.key = key;
    }

    public String get() {
        return ResManager.loadKDString(msg, key, "hdtc-hrdt-common");
    }
}
