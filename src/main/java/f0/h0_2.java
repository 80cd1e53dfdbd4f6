/*
 * Screens each value passed to invoke: the object held in f throws IllegalStateException, each
 * p0.u_2 is recorded in A, and anything else is ignored.
 */
package f0;

public final class h0_2 implements yi.l_2 {
    public final i0_2 f;
    public final n0.g_2 s;
    public final androidx.collection.a0_2 A;
    public final int X;

    public h0_2(i0_2 target, n0.g_2 scope, androidx.collection.a0_2 observed, int offset) {
        this.f = target;
        this.s = scope;
        this.A = observed;
        this.X = offset;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        if (obj == this.f) {
            throw new IllegalStateException("A derived state calculation cannot read itself");
        }
        if (obj instanceof p0.u_2) {
            n0.g_2 scope = this.s;
            int i = scope.a - this.X;
            androidx.collection.a0_2 observed = this.A;
            // A negative d result means no entry yet, so Integer.MAX_VALUE lets the new value win;
            // for example, scope.a 7 and X 2 give 5, which replaces a stored 9 but not a stored 3.
            int d = observed.d(obj);
            // Keeps the smallest recorded value for the object.
            observed.h(Math.min(i, d >= 0 ? observed.c[d] : Integer.MAX_VALUE), obj);
        }
        return li.w_2.a;
    }
}
