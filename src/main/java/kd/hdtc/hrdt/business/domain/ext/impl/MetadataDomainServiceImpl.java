/*
 * Manages bos_formmeta records by number through one wrapper. A single in-query tells which
 * requested numbers exist. New records are built unsaved with a timestamp version and left for the
 * caller to save. Deletion first looks up ids by number and then deletes those ids.
 */
package kd.hdtc.hrdt.business.domain.ext.impl;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdt.business.domain.common.entity.impl.CommonServiceImpl;
import kd.hdtc.hrdt.business.domain.ext.IMetadataDomainService;

/**
 * hdtc-hrdt-business
 * 元数据服务（bos_formmeta）
 */
public class MetadataDomainServiceImpl implements IMetadataDomainService {

    private final CommonServiceImpl formMetaService = new CommonServiceImpl("bos_formmeta");

    @Override
    public Map<String, Boolean> isExistMetaData(Collection<String> numbers) {
        // One query covers all numbers; the set holds only the numbers actually stored.
        Set<String> existNumbers = Arrays.stream(formMetaService.query("number", new QFilter[]{new QFilter("number", "in", numbers)}))
                .map(formMeta -> formMeta.getString("number")).collect(Collectors.toSet());
        Map<String, Boolean> result = new HashMap<>(numbers.size());
        // Every requested number gets an entry, so absent ones map to false instead of being
        // missing; [a, b] with only a stored gives {a=true, b=false}.
        numbers.forEach(number -> result.put(number, existNumbers.contains(number)));
        return result;
    }

    @Override
    public DynamicObject newMetaData(String number, String name) {
        DynamicObject formMeta = formMetaService.generateEmptyDynamicObject();
        formMeta.set("number", number);
        formMeta.set("name", name);
        // The version is the epoch milliseconds at build time as text, not at save time.
        formMeta.set("version", String.valueOf(System.currentTimeMillis()));
        return formMeta;
    }

    @Override
    public void saveMetaData(DynamicObject[] metaDatas) {
        formMetaService.save(metaDatas);
    }

    @Override
    public void deleteMetaData(Collection<String> numbers) {
        // Every record whose number is listed is deleted, including several that share a number.
        Object[] ids = Arrays.stream(formMetaService.query("id", new QFilter[]{new QFilter("number", "in", numbers)}))
                .map(formMeta -> formMeta.get("id")).toArray();
        formMetaService.delete(ids);
    }
}
