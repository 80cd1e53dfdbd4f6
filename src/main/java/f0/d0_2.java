/*
 * invoke never returns normally: it calls p_2.d with a message, then throws li.g_2.
 */
package f0;

public final class d0_2 implements yi.a_2 {
    @Override // yi.a_2
    public final Object invoke() {
        p_2.d("Unexpected call to default provider");
        throw new li.g_2();
    }
}
