/*
 * Forwards analytics calls to FirebaseAnalytics, getting the instance for the current
 * DeviceBridgeActivity on each call. An event is logged either with no parameters or with a
 * parameter string that WFIRUtil.convertStringParamsToBundle decodes into a Bundle.
 */
package com.prirolia.waochi.lib.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

public class WFIRAnalyticsManager {
    public static void setUserProperty(String propertyKey, String propertyValue) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        firebaseAnalytics.setUserProperty(propertyKey, propertyValue);
    }

    public static void logEvent(String eventKey) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        firebaseAnalytics.logEvent(eventKey, null);
    }

    /**
     * Rows with the wrong column count are skipped, but a bad number or type index throws from the
     * parse.
     */
    public static void logEvent(String eventKey, String paramsStr) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        firebaseAnalytics.logEvent(eventKey, WFIRUtil.convertStringParamsToBundle(paramsStr));
    }

}
