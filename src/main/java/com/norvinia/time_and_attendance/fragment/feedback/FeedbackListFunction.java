/*
 * Function1 bound to a FeedbackFragment whose kind decides how the incoming value is handled. Kind
 * 0 casts it to a List and returns whatever postFeedbackItemsList returns. Any other kind casts it
 * to a RestResponse, passes it to onSendSuccess and returns kotlin.Unit.INSTANCE.
 */
package com.norvinia.time_and_attendance.fragment.feedback;

import com.norvinia.time_and_attendance.network.RestResponse;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FeedbackListFunction implements Function1 {
    public final int kind;
    public final FeedbackFragment fragment;

    public FeedbackListFunction(FeedbackFragment feedbackFragment, int i) {
        this.kind = i;
        this.fragment = feedbackFragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return FeedbackFragment.postFeedbackItemsList(fragment, (List) value);
            default:
                fragment.onSendSuccess((RestResponse) value);
                return kotlin.Unit.INSTANCE;

        }
    }
}
