package kd.bos.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityType;

/**
 * Host stand-in: a basedata entity type with the property names it declares.
 */
public class BasedataEntityType implements IDataEntityType {

    private final String name;

    private final Set<String> properties;

    public BasedataEntityType(String name, String... properties) {
        this.name = name;
        this.properties = new HashSet<>(Arrays.asList(properties));
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The declared property of that name, or null.
     */
    public String getProperty(String name) {
        return properties.contains(name) ? name : null;
    }
}
