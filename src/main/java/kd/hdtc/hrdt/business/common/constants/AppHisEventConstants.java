/*
 * Holds the entity name of app events and the ids of the person and cadre file events as shared
 * constants.
 */
package kd.hdtc.hrdt.business.common.constants;

/**
 * hdtc-hrdt-business
 * 应用事件常量
 */
public interface AppHisEventConstants {

    String ENTITY_APP_EVENT = "hrdt_appevent";

    interface Value {

        /**
         * 人员档案事件
         */
        Long PERSON_EVENT_ID = 1001L;

        /**
         * 干部档案事件
         */
        Long CADRE_EVENT_ID = 1002L;
    }
}
