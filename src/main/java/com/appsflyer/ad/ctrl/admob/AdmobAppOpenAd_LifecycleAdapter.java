/*
 * Forwards process lifecycle events to an AdmobAppOpenAd: ON_START calls onStart and ON_STOP calls
 * onAppBackgrounded. Each call is made only when no MethodCallsLogger is given or the logger
 * approves it, and any other event does nothing.
 */
package com.appsflyer.ad.ctrl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import util.StringDecoder;

public class AdmobAppOpenAd_LifecycleAdapter implements GeneratedAdapter {

    final AdmobAppOpenAd mReceiver;

    AdmobAppOpenAd_LifecycleAdapter(AdmobAppOpenAd mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so that dispatch pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall(StringDecoder.decode(new byte[]{}, ""), 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall(StringDecoder.decode(new byte[]{}, ""), 1)) {
                mReceiver.onAppBackgrounded();
            }
        }
    }
}
