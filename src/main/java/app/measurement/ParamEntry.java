package app.measurement;

import java.util.HashMap;

/**
 * Class representing a parameter entry.
 *
 */
public final class ParamEntry {
    /**
     * Creates a new instance of a parameter entry.
     *
     * @param name the name of the entry.
     * @param code the code for the entry.
     */
    public ParamEntry(String name, int code) {
        // Only this constructor sets name and code. values stays null in every constructor.
        this.name = name;
        this.code = code;
    }

    public ParamEntry() {
        throw null;
    }

    public ParamEntry(int value) {}

    public String name;
    public int code;
    public HashMap values;
}
