package app.session;

import li.w_2;

import yi.l_2;

public final class ErrorIgnoringCallback implements l_2 {

    @Override
    public Object invoke(Object objThrow) {
        // A non-Throwable argument fails this cast; otherwise the error is dropped.
        Throwable th = (Throwable)objThrow;
        return w_2.a;
    }

}
