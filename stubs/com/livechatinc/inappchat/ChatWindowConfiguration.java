// Stand-in for the LiveChat in-app chat window (the chat service can't be had here):
package com.livechatinc.inappchat;

import java.util.HashMap;

public class ChatWindowConfiguration {
    public final String licenceNumber;
    public final String groupId;
    public final String visitorName;
    public final HashMap<String, String> customParams;

    private ChatWindowConfiguration(Builder builder) {
        licenceNumber = builder.licenceNumber;
        groupId = builder.groupId;
        visitorName = builder.visitorName;
        customParams = builder.customParams;
    }

    public static class Builder {
        private String licenceNumber;
        private String groupId;
        private String visitorName;
        private HashMap<String, String> customParams;

        public Builder setLicenceNumber(String licenceNumber) {
            this.licenceNumber = licenceNumber;
            return this;
        }

        public Builder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setVisitorName(String visitorName) {
            this.visitorName = visitorName;
            return this;
        }

        public Builder setCustomParams(HashMap<String, String> customParams) {
            this.customParams = customParams;
            return this;
        }

        public ChatWindowConfiguration build() {
            return new ChatWindowConfiguration(this);
        }
    }
}
