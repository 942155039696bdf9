package kd.bos.dataentity.metadata;

/**
 * Host stand-in: the type of a data entity, named by its entity number.
 */
public interface IDataEntityType {

    String getName();
}
