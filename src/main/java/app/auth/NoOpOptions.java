package app.auth;

/**
 * equals and hashCode both throw NullPointerException, so instances cannot be compared or hashed.
 */
public final class NoOpOptions implements t9.a_2.d_2 {
    @Override
    public final boolean equals(Object other) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
