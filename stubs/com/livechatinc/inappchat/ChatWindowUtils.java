// Stand-in for the LiveChat in-app chat window (the chat service can't be had here):
package com.livechatinc.inappchat;

import android.app.Activity;
import android.view.ViewGroup;

public class ChatWindowUtils {
    /** Adds a hidden chat window to the activity's content and returns it. */
    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView view = new ChatWindowView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
