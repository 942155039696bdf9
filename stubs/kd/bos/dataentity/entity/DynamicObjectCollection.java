package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * Host stand-in: the rows of an entry or a multi-select field.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
