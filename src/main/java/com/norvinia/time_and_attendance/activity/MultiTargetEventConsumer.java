package com.norvinia.time_and_attendance.activity;

import campaigns.CampaignContent;

import com.norvinia.time_and_attendance.fragment.FragmentFunction;
import com.norvinia.time_and_attendance.fragment.LocationInfoFragment;
import com.norvinia.time_and_attendance.fragment.punch.BreakViewFragment;
import com.norvinia.time_and_attendance.network.GhDataService;
import com.norvinia.time_and_attendance.notification.GhFirebaseMessagingService;

import java.util.Iterator;

import logging.MessagingLog;

import app.login.HcmUserCheckCallback;

import app.mapping.ServiceErrorMapper;

import messaging.FlagStore;
import messaging.TestDeviceState;

import reactive.ValueConsumer;

import responses.CampaignListResponse;

import sdk.pendo.io.network.interfaces.GetAuthToken;

public final class MultiTargetEventConsumer implements ValueConsumer, sdk.pendo.io.d6.e_2 {
    public final int index;
    public final Object target;

    public MultiTargetEventConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Indexes 4 and 9 or more fall to the default branch.
        switch (this.index) {
            case 0:
                LoginNativeActivity.dispatchEventToUi((LoginNativeActivity) this.target, obj);
                return;
            case 1:
                LocationInfoFragment.invokeCallback((FragmentFunction) this.target, obj);
                return;
            case 2:
                BreakViewFragment.handleEventBusEvent((BreakViewFragment) this.target, obj);
                return;
            case 3:
                ((HcmUserCheckCallback) this.target).invoke(obj);
                return;
            case 5:
                TestDeviceState state = (TestDeviceState) this.target;
                CampaignListResponse response = (CampaignListResponse) obj;
                FlagStore flagStore = state.flagStore;
                // Once the device is marked as a test device, later responses change nothing here;
                // this method never clears the flag.
                if (!state.testDevice) {
                    // A fresh install stops counting as fresh after five fetches.
                    if (state.freshInstall) {
                        state.fetchCount++;
                        // The count lives only in memory; only the cleared flag is persisted.
                        // Counting from 0, the fifth fetch stores fresh_install false.
                        if (state.fetchCount >= 5) {
                            state.freshInstall = false;
                            flagStore.putBoolean("fresh_install", false);
                        }
                    }
                    Iterator it = response.campaigns().iterator();
                    while (it.hasNext()) {
                        // The first test campaign marks and persists the device as a test device
                        // and ends the scan; the fresh-install count above is updated first.
                        if (((CampaignContent) it.next()).isTestCampaign()) {
                            state.testDevice = true;
                            flagStore.putBoolean("test_device", true);
                            MessagingLog.info("Setting this device as a test device");
                            return;
                        }
                    }
                    return;
                }
                return;
            case 6:
                sdk.pendo.io.p8.a_2.f_2.a((sdk.pendo.io.p8.a_2.f_2) this.target, (GetAuthToken.GetAuthTokenResponse) obj);
                return;
            case 7:
                ((ServiceErrorMapper) this.target).invoke(obj);
                return;
            case 8:
                GhDataService.invokeEmployeeAccessErrorConsumer((ServiceErrorMapper) this.target, obj);
                return;
            default:
                GhFirebaseMessagingService.invokeErrorHandler((ServiceErrorMapper) this.target, obj);
                return;
        }
    }
}
