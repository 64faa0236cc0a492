// Stand-in for the Play Store's install referrer service (not to be had here): the connection
// always answers OK, and the referrer is "" unless a test's own call sets one.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
