/*
 * Plugs the mass-maintenance numbering rules into the shared ISV number check by overriding
 * generateNumbers, which hands the source numbers straight to
 * MassMaintenanceNumberGenerateDomainServiceImpl and returns its result unchanged.
 */
package kd.hdtc.hrdt.opplugin.web.extendplatform.tools.biztools.person.validate;

import java.util.Map;
import java.util.Set;

import kd.hdtc.hrdt.business.domain.extendplatform.base.INumberGenerateDomainService;
import kd.hdtc.hrdt.business.domain.extendplatform.tools.biztools.impl.MassMaintenanceNumberGenerateDomainServiceImpl;
import kd.hdtc.hrdt.opplugin.web.extendplatform.validate.CommonISVNumberValidator;

public class PersonMassMaintenanceToolISVNumberValidator extends CommonISVNumberValidator {

    @Override
    protected Map<String, Map<String, String>> generateNumbers(Set<String> sourceNumbers) {
        // A fresh service instance is built on every call; the returned map is keyed by source
        // number, each value holding that number's generated numbers by name.
        INumberGenerateDomainService numberGenerateDomainService = new MassMaintenanceNumberGenerateDomainServiceImpl();
        return numberGenerateDomainService.generateMulBySourceNumber(sourceNumbers);
    }

}
