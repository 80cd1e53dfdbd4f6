/*
 * Kotlin one-argument callback that casts its argument to Throwable, discards it and returns Unit;
 * any argument that is not a Throwable fails the cast.
 */
package app.session;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorIgnoringCallback implements Function1<Object, Object> {

    @Override
    public Object invoke(Object objThrow) {
        Throwable th = (Throwable)objThrow;
        return Unit.INSTANCE;
    }

}
