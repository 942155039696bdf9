package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Host stand-in: a data entity as a validator sees it.
 */
public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    public ExtendedDataEntity(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }
}
