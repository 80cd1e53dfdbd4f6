package com.norvinia.time_and_attendance.fragment;

import yi.NoArgAction;

public final class WebContentInvoker implements NoArgAction {
    @Override // yi.NoArgAction
    public final Object invoke() {
        return WebContentFragment.createFirstDotRegex();
    }
}
