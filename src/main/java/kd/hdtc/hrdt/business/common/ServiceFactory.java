/*
 * Maps each service interface to a supplier of its implementation and hands out implementations by
 * interface class. Registration happens once, in the static block, when the class is first used.
 * getService calls the supplier every time. Each registered supplier is a constructor reference,
 * so every lookup returns a new instance, and nothing is cached or shared between callers.
 * Services that look up their own dependencies in field initializers therefore build a fresh set
 * of dependencies each time they are created. A lookup for an interface with no registration fails
 * at once rather than returning null.
 */
package kd.hdtc.hrdt.business.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre.ICadreFileToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.cadre.impl.CadreFileToolApplicationServiceImpl;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IMulPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonFileToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.IPersonMassMaintenanceApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl.MulPersonFileToolApplicationServiceImpl;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl.PersonFileToolApplicationServiceImpl;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.biztools.person.impl.PersonMassMaintenanceApplicationServiceImpl;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools.IBizModelToolApplicationService;
import kd.hdtc.hrdt.business.application.service.extendplatform.tools.commontools.impl.BizModelToolApplicationServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IInfoGroupPageRegisterEntityService;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigCadreEntityService;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEmpEntityService;
import kd.hdtc.hrdt.business.domain.ext.IMultiViewConfigEntityService;
import kd.hdtc.hrdt.business.domain.ext.IPersonInfoClassifyCnfEntityService;
import kd.hdtc.hrdt.business.domain.ext.impl.InfoGroupPageRegisterEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.impl.MetadataDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.impl.MultiViewConfigCadreEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.impl.MultiViewConfigEmpEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.impl.MultiViewConfigEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.impl.PersonInfoClassifyCnfEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.base.IBizModelRecordDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.entity.IBizModelTypeEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.base.entity.impl.BizModelTypeEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.base.impl.BizModelRecordDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.ICadreFileToolDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IMulPersonFileToolDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.IPersonFileToolDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.ICadreFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IMulPersonFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonFileToolEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.IPersonMassMaintenanceEntityService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl.CadreFileToolEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl.MulPersonFileToolEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl.PersonFileToolEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.entity.impl.PersonMassMaintenanceEntityServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl.CadreFileToolDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl.MulPersonFileToolDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl.PersonFileToolDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools.IBizModelToolDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.commontools.impl.BizModelToolDomainServiceImpl;
import kd.hdtc.hrdt.business.domain.transfer.configitem.IConfigItemDomainService;
import kd.hdtc.hrdt.business.domain.transfer.configitem.impl.ConfigItemDomainServiceImpl;

/**
 * hdtc-hrdt-business
 * 服务工厂：按接口取得其注册的实现
 */
public class ServiceFactory {

    /**
     * Holds the 22 registrations below. With capacity 32 and the default load factor of 0.75, the
     * resize threshold is 24, so they fit without a resize. The map is written only during class
     * initialization, which the JVM completes before other threads can use the class, and it is
     * only read afterwards.
     */
    private static final Map<Class<?>, Supplier<?>> SERVICE_MAP = new HashMap<>(32);

    static {
        // Only method references are stored here, so no implementation is constructed until
        // getService is first called for it. Order does not matter, and registering an interface
        // twice keeps the later supplier.
        register(IBizModelRecordDomainService.class, BizModelRecordDomainServiceImpl::new);
        register(IBizModelToolApplicationService.class, BizModelToolApplicationServiceImpl::new);
        register(IBizModelToolDomainService.class, BizModelToolDomainServiceImpl::new);
        register(IBizModelTypeEntityService.class, BizModelTypeEntityServiceImpl::new);
        register(ICadreFileToolApplicationService.class, CadreFileToolApplicationServiceImpl::new);
        register(ICadreFileToolDomainService.class, CadreFileToolDomainServiceImpl::new);
        register(ICadreFileToolEntityService.class, CadreFileToolEntityServiceImpl::new);
        register(IConfigItemDomainService.class, ConfigItemDomainServiceImpl::new);
        register(IInfoGroupPageRegisterEntityService.class, InfoGroupPageRegisterEntityServiceImpl::new);
        register(IMetadataDomainService.class, MetadataDomainServiceImpl::new);
        register(IMulPersonFileToolApplicationService.class, MulPersonFileToolApplicationServiceImpl::new);
        register(IMulPersonFileToolDomainService.class, MulPersonFileToolDomainServiceImpl::new);
        register(IMulPersonFileToolEntityService.class, MulPersonFileToolEntityServiceImpl::new);
        register(IMultiViewConfigCadreEntityService.class, MultiViewConfigCadreEntityServiceImpl::new);
        register(IMultiViewConfigEmpEntityService.class, MultiViewConfigEmpEntityServiceImpl::new);
        register(IMultiViewConfigEntityService.class, MultiViewConfigEntityServiceImpl::new);
        register(IPersonFileToolApplicationService.class, PersonFileToolApplicationServiceImpl::new);
        register(IPersonFileToolDomainService.class, PersonFileToolDomainServiceImpl::new);
        register(IPersonFileToolEntityService.class, PersonFileToolEntityServiceImpl::new);
        register(IPersonInfoClassifyCnfEntityService.class, PersonInfoClassifyCnfEntityServiceImpl::new);
        register(IPersonMassMaintenanceApplicationService.class, PersonMassMaintenanceApplicationServiceImpl::new);
        register(IPersonMassMaintenanceEntityService.class, PersonMassMaintenanceEntityServiceImpl::new);
    }

    /**
     * Supplier<? extends T> makes the compiler check that each supplier produces the interface it
     * is filed under, which is what makes the unchecked cast in getService hold.
     */
    private static <T> void register(Class<T> serviceClass, Supplier<? extends T> supplier) {
        SERVICE_MAP.put(serviceClass, supplier);
    }

    /**
     * 取得服务
     *
     * @param serviceClass 服务接口
     * @return 服务实现
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        // The lookup matches the exact Class key. Asking for an implementation class or a parent
        // interface finds nothing and throws below.
        Supplier<?> supplier = SERVICE_MAP.get(serviceClass);
        if (supplier == null) {
            // The message carries the fully qualified interface name, so the missing registration
            // is easy to find.
            throw new IllegalArgumentException("no service registered for " + serviceClass.getName());
        }
        // Calls the supplier each time, so two calls for the same interface return two distinct
        // objects.
        return (T) supplier.get();
    }
}
