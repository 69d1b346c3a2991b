package com.prirolia.waochi.lib.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

/**
 * Static wrappers that fetch the FirebaseAnalytics instance for the current activity on each call.
 */
public class WFIRAnalyticsManager {
    public static void setUserProperty(String propertyKey, String propertyValue) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        mFirebaseAnalytics.setUserProperty(propertyKey, propertyValue);
    }

    public static void logEvent(String eventKey) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        mFirebaseAnalytics.logEvent(eventKey, null);
    }

    /**
     * paramsStr uses the row/column encoding read by WFIRUtil.convertStringParamsToBundle.
     */
    public static void logEvent(String eventKey, String paramsStr) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(DeviceBridgeActivity.getActivity());
        mFirebaseAnalytics.logEvent(eventKey, WFIRUtil.convertStringParamsToBundle(paramsStr));
    }

}
