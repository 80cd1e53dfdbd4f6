/*
 * Wraps one value of any type in a single final field.
 */
package databinding;

public final class ObjectHolder {
    public final Object value;
    
    public ObjectHolder(
        Object value
    ) {
        this.value = value;
    }
}
