/*
 * Receives a set of changed objects and ignores the second argument. Under owner.b, the lock j2_2
 * also takes, it copies accepted objects into owner.g only when owner.t's state is Idle or
 * declared after Idle in k2_2.d_2. owner.o() is read inside the lock, but its result is resumed
 * only after the lock is released.
 */
package f0;

import java.util.Iterator;
import java.util.Set;

public final class m2_2 implements yi.p_2 {
    public final k2_2 f;

    public m2_2(k2_2 owner) {
        this.f = owner;
    }

    @Override // yi.p_2
    public final Object invoke(Object obj, Object obj2) {
        Object continuation;
        Set set = (Set) obj;
        Object lock = this.f.b;
        k2_2 owner = this.f;
        // Records the changed objects while the state is at least Idle and wakes the waiting continuation.
        synchronized (lock) {
            if (((k2_2.d_2) owner.t.getValue()).compareTo(k2_2.d_2.Idle) >= 0) {
                androidx.collection.e0_2 changed = owner.g;
                // An h0.e_2 is read directly from the arrays of its backing set; any other Set
                // goes through the iterator loop below.
                if (set instanceof h0.e_2) {
                    androidx.collection.l0_2 backingSet = ((h0.e_2) set).f;
                    Object[] elements = backingSet.b;
                    long[] metadata = backingSet.a;
                    // metadata holds one byte per slot and eight slots per long, and group i
                    // covers elements from index i*8. For example, with metadata.length 3, length
                    // is 1, so group 0 checks 8 slots and group 1 checks 7.
                    int length = metadata.length - 2;
                    if (length >= 0) {
                        int i = 0;
                        while (true) {
                            long j = metadata[i];
                            if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                                int i2 = 8 - ((~(i - length)) >>> 31);
                                for (int i3 = 0; i3 < i2; i3++) {
                                    // A slot counts only when its current low byte is below 128;
                                    // the shift below then brings the next slot's byte into place.
                                    if ((255 & j) < 128) {
                                        Object element = elements[(i << 3) + i3];
                                        // Objects of type p0.v_2 are added only when u(1) returns
                                        // true; any other object is always added.
                                        if (!(element instanceof p0.v_2) || ((p0.v_2) element).u(1)) {
                                            changed.d(element);
                                        }
                                    }
                                    j >>= 8;
                                }
                                // Fewer than 8 slots are checked only in the group where i equals
                                // length, so the scan ends after that group.
                                if (i2 != 8) {
                                    break;
                                }
                            }
                            if (i == length) {
                                break;
                            }
                            i++;
                        }
                    }
                } else {
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (!(next instanceof p0.v_2) || ((p0.v_2) next).u(1)) {
                            changed.d(next);
                        }
                    }
                }
                continuation = owner.o();
            } else {
                continuation = null;
            }
        }
        if (continuation != null) {
            li.w_2 unit = li.w_2.a;
            ((ij.i_2) continuation).resumeWith(unit);
        }
        return li.w_2.a;
    }
}
