/*
 * Bundles three callback roles behind one object that holds a kind and a target. accept forwards a
 * consumed value to a handler chosen by kind. create passes the target as a QualifiedKey, together
 * with the component source, to FirebaseMessagingRegistrar.a. construct throws a
 * JsonCreationException whose message is the target string. Only accept reads kind; create and
 * construct use the target alone, so the caller must build each instance with the target type that
 * its intended role casts to.
 */
package com.norvinia.time_and_attendance.fragment;

import com.norvinia.time_and_attendance.activity.ErrorHandlingFunction;
import com.norvinia.time_and_attendance.activity.ResultCallbackDispatcher;
import com.norvinia.time_and_attendance.fragment.ess.BaseESSFragment;
import com.norvinia.time_and_attendance.fragment.ess.ESSResponseHandler;
import com.norvinia.time_and_attendance.fragment.login.HeartlandPortalLoginFragment;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import components.ComponentCreator;
import components.ComponentSource;
import components.QualifiedKey;

import json.InstanceFactory;

import jsonerrors.JsonCreationException;

import app.punch.AddressFunction;

import streams.StreamConsumer;

/** Consumer, factory and supplier whose behaviour is selected by {@code kind}. */
public final class ConsumerDispatcher implements StreamConsumer, ComponentCreator, InstanceFactory, sdk.pendo.io.d6.e_2 {
   public final int kind;
   public final Object target;
   public ConsumerDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }
   @Override
   public void accept(Object p0) {
      int kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0:
            PunchInfoFragment.deliverResult((ResultCallbackDispatcher) target, p0);
            return;
         case 1:
            BaseESSFragment.dispatchResult((ESSResponseHandler) target, p0);
            return;
         case 2:
            HeartlandPortalLoginFragment.handleEssProfileResult((ErrorHandlingFunction) target, p0);
            return;
         case 4:
            ((ESSResponseHandler) target).invoke(p0);
            return;
         case 5:
            ((ResultCallbackDispatcher) target).invoke(p0);
            return;
         case 7:
            ((AddressFunction) target).invoke(p0);
            return;
         // Every kind not matched above, including 3 and 6, ends here, so the target must match
         // this handler's type and the value must be a Boolean or the casts throw.
         default:
            sdk.pendo.io.c8.b_2.c((sdk.pendo.io.c8.b_2) target, (Boolean) p0);
            return;
      }
   }
   @Override
   public Object create(ComponentSource p0) {
      return FirebaseMessagingRegistrar.a((QualifiedKey) this.target, p0);
   }
   @Override
   public Object construct() {
      // construct never returns normally; the thrown exception is its only outcome.
      String message = (String) this.target;
      throw new JsonCreationException(message);
   }
}
