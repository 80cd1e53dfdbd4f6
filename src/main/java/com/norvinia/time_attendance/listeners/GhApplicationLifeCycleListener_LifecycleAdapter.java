/*
 * Forwards lifecycle events to a GhApplicationLifeCycleListener: a start event calls onForeground
 * and a stop event calls onBackground, while other events and any-event dispatches do nothing.
 */
package com.norvinia.time_attendance.listeners;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import logging.MethodCallLogger;

public class GhApplicationLifeCycleListener_LifecycleAdapter implements GeneratedAdapter {
  public final GhApplicationLifeCycleListener listener;

  public GhApplicationLifeCycleListener_LifecycleAdapter(GhApplicationLifeCycleListener listener) {
    this.listener = listener;
  }

  @Override
  public final void a(Lifecycle.Event event, boolean onAny, MethodCallLogger logger) {
    boolean hasLogger = logger != null;
    // Any-event dispatches return before the event is checked.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With no logger the call always runs; otherwise it runs only if the logger approves the
      // method name.
      if (!hasLogger || logger.approveCall("onForeground")) {
        listener.onForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onBackground")) {
        listener.onBackground();
      }
      return;
    }
  }
}
