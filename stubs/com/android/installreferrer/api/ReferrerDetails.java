// Stand-in for the Play Store's install referrer service (not to be had here): the connection
// always answers OK, and the referrer is "" unless a test's own call sets one. Timestamps are 0.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }

    /**
     * Fixed at false here, whatever the real install reported.
     */
    public boolean getGooglePlayInstantParam() {
        return false;
    }
}
