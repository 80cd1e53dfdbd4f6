/*
 * Serves two roles, chosen by constructor: with filters and a cache it shortens stack traces
 * longer than 1024 elements, and with a ListenerRegistry and a CompletionListener in its fields,
 * onComplete removes that listener. Both Object fields are cast to whatever the called method
 * needs, so calling the other role's method throws ClassCastException.
 */
package databinding;

import androidx.collection.c_2;

import za.ThrowableFilter;
import td.StackTraceFilter;
import pc.ListenerRegistry;
import za.CompletionListener;
import za.CompletionEvent;

public final class StackTraceTrimmer implements ThrowableFilter, StackTraceFilter {
    public final Object filters;
    public final Object cache;

    public StackTraceTrimmer(Object filters, Object cache) {
        this.filters = filters;
        this.cache = cache;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        int max = 1024;

        // Traces of at most 1024 elements are returned unchanged and no filter runs; a trace of
        // 1500 elements goes on to the filters.
        if (stackTrace.length <= max) return stackTrace;

        StackTraceFilter[] filterArray = (StackTraceFilter[]) this.filters;
        StackTraceElement[] result = stackTrace;

        // Each filter is consulted in turn
        for (int i = 0; i < filterArray.length; i++) {
            StackTraceFilter filter = filterArray[i];
            // Check if the length is still greater than the maximum
            if (result.length <= max) {
                break;
            }
            result = filter.trim(stackTrace);
        }

        // Fall back when the filters did not shorten the trace enough
        if (result.length > max)
            return ((c_2) this.cache).a(result);
        else
            return result;
    }

    @Override
    public void onComplete(CompletionEvent event) {
        ListenerRegistry registry = (ListenerRegistry) this.filters;
        CompletionListener listener = (CompletionListener) this.cache;
        // Removal holds registry.lock, so it is serialized with any other code that synchronizes
        // on that lock.
        synchronized (registry.lock) {
            registry.listeners.remove(listener);
        }
    }

    public StackTraceTrimmer(StackTraceFilter... filters) {
        this.filters = filters;
        this.cache = new c_2(9);
    }
}
