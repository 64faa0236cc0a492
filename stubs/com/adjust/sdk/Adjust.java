// Stand-in for the Adjust SDK (an ad attribution service, not rebuilt here): no Adjust server
// answers here. It keeps what the app hands it, so that a run can read what was sent; attribution
// and adid stay null.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The reset methods do nothing here, unlike Adjust, which clears the session parameters set so
 * far.
 */
public class Adjust {
    /** The config passed to onCreate. */
    public static AdjustConfig config;
    /** Every event passed to trackEvent, in order. */
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }

    public static String getAdid() {
        return null;
    }

    public static void resetSessionCallbackParameters() {
    }

    public static void resetSessionPartnerParameters() {
    }
}
