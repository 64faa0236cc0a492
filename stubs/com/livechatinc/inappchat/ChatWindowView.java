// Stand-in for the LiveChat in-app chat window (the chat service can't be had here): a hidden view
// that showChatWindow shows and back hides, telling the listener each time; no chat is loaded.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

public class ChatWindowView extends FrameLayout {
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener eventsListener;
    /** The file that the last file picker's result handed on, or null. */
    public Uri pickedFile;

    public ChatWindowView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setConfiguration(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public ChatWindowConfiguration getConfiguration() {
        return configuration;
    }

    public void initialize() {
    }

    public void setEventsListener(ChatWindowEventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void showChatWindow() {
        setVisibility(View.VISIBLE);
        if (eventsListener != null) {
            eventsListener.onChatWindowVisibilityChanged(true);
        }
    }

    /** Hides a shown window and returns true; returns false when nothing was shown. */
    public boolean onBackPressed() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibility(View.GONE);
        if (eventsListener != null) {
            eventsListener.onChatWindowVisibilityChanged(false);
        }
        return true;
    }

    /**
     * Ignores requestCode and only keeps the picked file, where the library's view passes it on to
     * its chat page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            pickedFile = data.getData();
        }
    }
}
