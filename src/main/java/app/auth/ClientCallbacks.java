/*
 * Extends t9.a_2.f_2 with two calls: onResult, which takes an o0_2 value, and connect.
 */
package app.auth;

import u9.o0_2;

public interface ClientCallbacks extends t9.a_2.f_2 {
    void onResult(o0_2 signInResult);
    void connect();
}
