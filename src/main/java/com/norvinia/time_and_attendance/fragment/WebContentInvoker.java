/*
 * Zero-argument callback with no state that returns whatever
 * WebContentFragment.createFirstDotRegex builds on each call.
 */
package com.norvinia.time_and_attendance.fragment;

import kotlin.jvm.functions.Function0;

public final class WebContentInvoker implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return WebContentFragment.createFirstDotRegex();
    }
}
