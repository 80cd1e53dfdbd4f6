/*
 * Pairs a field name with a map of attributes keyed by class, and compares, hashes and prints by
 * those two values.
 */
package app.descriptors;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> attributes;

    public FieldDescriptor(String name, Map<Class<?>, Object> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public static FieldDescriptor of(String name) {
        // Uses the shared empty map, which equals any other empty map, so of("id") equals a
        // descriptor built with a new empty map and the name "id".
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FieldDescriptor)) return false;

        FieldDescriptor other = (FieldDescriptor) obj;
        // Neither field is null-checked, so name and attributes must be non-null for equals and
        // hashCode to work.
        return name.equals(other.name) && attributes.equals(other.attributes);
    }

    @Override
    public final int hashCode() {
        int hash = name.hashCode();
        hash = hash * 31 + attributes.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        // Prints only the attribute values; the class keys are left out.
        return "FieldDescriptor{" + "name=" + name + ", properties=" + attributes.values() + "}";
    }
}
