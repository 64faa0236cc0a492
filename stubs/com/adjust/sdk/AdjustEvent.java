// Stand-in for the Adjust SDK (an ad attribution service, not rebuilt here): no Adjust server
// answers here. An event keeps its token, revenue and currency.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
