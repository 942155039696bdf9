/*
 * Writes one app-event row linking an application number to an event id, using a wrapper bound to
 * the entity AppHisEventConstants names.
 */
package kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.hander;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdt.business.common.constants.AppHisEventConstants;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;

/**
 * hdtc-hrdt-business
 * 应用事件处理：记录档案工具生效的应用事件
 */
public class PersonAppEventHandler {

    private final CommonServiceImpl appEventService = new CommonServiceImpl(AppHisEventConstants.ENTITY_APP_EVENT);

    /**
     * 保存应用事件
     *
     * @param appNumber 应用编码
     * @param eventId   事件id
     */
    public void savePersonAppEventInfo(String appNumber, Long eventId) {
        DynamicObject appEvent = appEventService.generateEmptyDynamicObject();
        appEvent.set("app", appNumber);
        appEvent.set("event", eventId);
        // Each call saves a freshly built object as its own one-element batch.
        appEventService.save(new DynamicObject[]{appEvent});
    }
}
