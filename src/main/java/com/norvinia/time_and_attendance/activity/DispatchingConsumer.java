package com.norvinia.time_and_attendance.activity;

import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.web.TermsFragment;

import java.util.HashSet;

import app.sync.e0_2;

// Implements several consumer callbacks; kind selects the handler.
public final class DispatchingConsumer implements za.e_2, ph.b_2, sdk.pendo.io.d6.e_2 {

    public final int kind;
    public final Object target;

    public DispatchingConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object object) {
        // There is no case 0, so kind 0 and kinds above 5 both take the default branch, which
        // casts target to el.x.
        switch (this.kind) {
            case 1: {
                BaseESSFragment.onEventReceived((a0.b_2) this.target, object);
                break;
            }
            case 2: {
                TermsFragment.onNetworkStateEvent((TermsFragment) this.target, object);
                break;
            }
            case 3: {
                ((el.l_2) this.target).invoke(object);
                break;
            }
            case 4: {
                // Collects the campaign ids of the response and clears their impressions
                e0_2 parent = (e0_2) this.target;
                pf.e_2 batchResponse = (pf.e_2) object;
                me.w_2 attemptedPunchesViewModel = parent.g;
                // A set, so an id shared by several directives is cleared only once.
                HashSet hashSet = new HashSet();
                for (of.b_2 responseDirective : (com.google.protobuf.x.c_2<of.b_2>) batchResponse.x()) {
                    String str;
                    of.b_2.c_2 responseType = responseDirective.x();
                    // VANILLA_PAYLOAD directives carry their id under A() and all other types
                    // under v().
                    if (responseType.equals(of.b_2.c_2.VANILLA_PAYLOAD)) {
                        str = responseDirective.A().u();
                    } else {
                        str = responseDirective.v().u();
                    }
                    hashSet.add(str);
                }
                kc.c_2.f("Potential impressions to clear: " + hashSet.toString());
                kh.k<pf.b_2> impressions = attemptedPunchesViewModel.a();
                pf.b_2 emptyImpressions = me.w_2.c;
                ah.u_2.b(emptyImpressions, "item is null");
                kh.k source = impressions.e(kh.k.b(emptyImpressions));
                // The clear action gets the view model and the collected ids, so it can match
                // impressions against this response.
                fe.a_2 clearAction = new fe.a_2(1, attemptedPunchesViewModel, hashSet);
                wh.g_2 completable = new wh.g_2<>(source, clearAction);
                completable.d();
                break;
            }
            case 5: {
                sdk.pendo.io.g9.l_2.k((sdk.pendo.io.g9.l_2) this.target, (sdk.pendo.io.h9.k0_2) object);
                break;
            }
            default: {
                ((el.x) this.target).invoke(object);
                break;
            }
        }
    }

    @Override
    public void c(Exception exception) {
        Exception exception1 = exception;
        NavigationActivity navigationActivity = (NavigationActivity) this.target;
        NavigationActivity.onAppUpdateFailure(navigationActivity, exception1);
    }
}
