/*
 * Abstract pairing of a name with a Jackson JavaType, whose hasType reports whether the JavaType
 * is non-null.
 */
package app.types;

import com.fasterxml.jackson.databind.JavaType;

public abstract class NamedType {
    public abstract String getName();
    public abstract JavaType getJavaType();

    public boolean hasType() {
        return getJavaType() != null;
    }
}
