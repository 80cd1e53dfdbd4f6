/*
 * Calls recomposer.W on three fields of currentChanges while several values on the recomposer and
 * its changeState are temporarily replaced. Every replaced value is put back whether W returns or
 * throws. changeState.b is restored in the finally block, and the others are restored by hand on
 * each path.
 */
package f0;

public final class j_2 implements yi.a_2 {
    public final k f;
    public final g0.a_2 s;
    public final w2_2 A;
    public final h1_2 X;

    public j_2(k recomposer, g0.a_2 snapshot, w2_2 parentFrameClock, h1_2 currentChanges) {
        this.f = recomposer;
        this.s = snapshot;
        this.A = parentFrameClock;
        this.X = currentChanges;
    }

    @Override // yi.a_2
    public final Object invoke() {
        g0.a_2 snapshot = this.s;
        w2_2 parentFrameClock = this.A;
        h1_2 currentChanges = this.X;
        k recomposer = this.f;
        g0.b_2 changeState = recomposer.L;
        g0.a_2 previousSnapshot = changeState.b;
        // Applies the changes with the given snapshot and frame clock swapped in, then restores the previous state.
        try {
            changeState.b = snapshot;
            w2_2 previousFrameClock = recomposer.G;
            int[] savedInts = recomposer.o;
            androidx.collection.v_2<a2_2> savedMap = recomposer.v;
            // o and v are saved above and then cleared, so W runs with both of them null.
            recomposer.o = null;
            recomposer.v = null;
            try {
                recomposer.G = parentFrameClock;
                boolean previousFlag = changeState.e;
                try {
                    changeState.e = false;
                    recomposer.W(currentChanges.a, currentChanges.g, currentChanges.b);
                    changeState.e = previousFlag;
                    recomposer.G = previousFrameClock;
                    recomposer.o = savedInts;
                    recomposer.v = savedMap;
                    return li.w_2.a;
                } catch (Throwable e) {
                    changeState.e = previousFlag;
                    throw e;
                }
            } catch (Throwable e2) {
                recomposer.G = previousFrameClock;
                recomposer.o = savedInts;
                recomposer.v = savedMap;
                throw e2;
            }
        } finally {
            changeState.b = previousSnapshot;
        }
    }
}
