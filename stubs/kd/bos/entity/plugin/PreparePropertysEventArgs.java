package kd.bos.entity.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in: the fields an operation asks to have loaded.
 */
public class PreparePropertysEventArgs {

    private final List<String> fieldKeys = new ArrayList<>();

    public List<String> getFieldKeys() {
        return fieldKeys;
    }
}
