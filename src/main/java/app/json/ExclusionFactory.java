/*
 * Decides per raw class whether values are skipped on write, on read, or both, and for skipped
 * types returns an adapter that short-circuits the skipped direction. a() computes both flags with
 * excludeClass and returns null when neither is set. The adapter's b covers reads and c covers
 * writes; a direction that isn't skipped is forwarded to a delegate fetched once from gson.h,
 * passing this factory and the same type.
 */
package app.json;

import com.google.gson.reflect.TypeToken;

import ff.e0_2;
import ff.f0_2;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public final class ExclusionFactory implements f0_2, Cloneable {
    public static final ExclusionFactory INSTANCE = new ExclusionFactory();

    public final List<ff.a_2> serializationExclusions = Collections.emptyList();
    /**
     * Both fields share one empty list, so only the anonymous/local rule in excludeClass can
     * exclude a type.
     */
    public final List<ff.a_2> deserializationExclusions = serializationExclusions;

    @Override
    public final <T> e0_2<T> a(ff.j_2 gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        boolean skipSerialize = excludeClass(rawType, true);
        boolean skipDeserialize = excludeClass(rawType, false);
        if (!(skipSerialize || skipDeserialize)) {
            return null;
        }
        return new e0_2<>() {
            // Filled on the first non-skipped call and reused after that; volatile so a delegate
            // stored by one thread is seen by others.
            public volatile e0_2<T> delegate;

            @Override
            public final T b(nf.a_2 in) {
                if (skipDeserialize) {
                    in.Z0();
                    return null;
                }
                e0_2<T> delegate = this.delegate;
                if (delegate == null) {
                    delegate = gson.h(ExclusionFactory.this, type);
                    this.delegate = delegate;
                }
                return delegate.b(in);
            }

            @Override
            public final void c(nf.c_2 out, T value) {
                if (skipSerialize) {
                    out.u();
                    return;
                }
                e0_2<T> delegate = this.delegate;
                if (delegate == null) {
                    delegate = gson.h(ExclusionFactory.this, type);
                    this.delegate = delegate;
                }
                delegate.c(out, value);
            }
        };
    }

    /**
     * Example: an anonymous class is excluded only for reading, so a() still wraps it, and writes
     * go to the delegate while reads call in.Z0() and yield null.
     */
    public final boolean excludeClass(Class<?> clazz, boolean serialize) {
        // Anonymous and local (non-static) classes are never deserialized
        if (!serialize && !Enum.class.isAssignableFrom(clazz) &&
                (!Modifier.isStatic(clazz.getModifiers()) && (clazz.isAnonymousClass() || clazz.isLocalClass()))) {
            return true;
        }
        List<ff.a_2> exclusions = serialize ? serializationExclusions : deserializationExclusions;
        for (ff.a_2 exclusion : exclusions) {
            if (exclusion.a()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
