/*
 * invoke hands each argument to f.l and then, only when a non-null observers collection was
 * supplied, also to observers.d.
 */
package f0;

public final class i2_2 implements yi.l_2 {
    public final g0_2 f;
    public final androidx.collection.e0_2 s;

    public i2_2(g0_2 owner, androidx.collection.e0_2 observers) {
        this.f = owner;
        this.s = observers;
    }

    @Override // yi.l_2
    public final Object invoke(Object obj) {
        this.f.l(obj);
        androidx.collection.e0_2 observers = this.s;
        if (observers != null) {
            observers.d(obj);
        }
        return li.w_2.a;
    }
}
