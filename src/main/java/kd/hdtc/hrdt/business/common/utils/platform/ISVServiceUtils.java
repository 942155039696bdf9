/*
 * Resolves the vendor identifier that prefixes generated numbers, from a JVM system property with
 * a standard default.
 */
package kd.hdtc.hrdt.business.common.utils.platform;

/**
 * hdtc-hrdt-business
 * 开发商标识
 */
public class ISVServiceUtils {

    /**
     * 标准产品的开发商标识
     */
    private static final String KINGDEE_ISV = "kingdee";

    /**
     * 当前开发商标识，取系统参数isv
     *
     * @return 开发商标识
     */
    public static String getCurrentISV() {
        return System.getProperty("isv", KINGDEE_ISV);
    }

    /**
     * True when the property is unset or equals the default exactly, case-sensitively.
     */
    public static boolean isKingdeeISV() {
        return KINGDEE_ISV.equals(getCurrentISV());
    }
}
