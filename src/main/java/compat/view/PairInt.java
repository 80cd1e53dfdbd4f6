package compat.view;

// A tuple of ints
public final class PairInt {
    /**
     * Both fields are public, mutable and start at zero.
     */
    public int first, second;
}
