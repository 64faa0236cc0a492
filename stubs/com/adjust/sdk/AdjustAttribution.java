// Stand-in for the Adjust SDK (an ad attribution service, not rebuilt here): no Adjust server
// answers here.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
}
