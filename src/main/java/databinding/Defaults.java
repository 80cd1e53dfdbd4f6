/*
 * Holds DEFAULT_FLAG, set to 0 once in a static initializer.
 */
package databinding;

import r3.BaseFlags;

public abstract class Defaults extends BaseFlags {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
}
