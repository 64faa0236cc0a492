// Stand-in for the LiveChat in-app chat window (the chat service can't be had here):
package com.livechatinc.inappchat;

import android.content.Intent;
import android.net.Uri;

import com.livechatinc.inappchat.models.NewMessageModel;

public interface ChatWindowEventsListener {
    void onWindowInitialized();

    void onNewMessage(NewMessageModel newMessageModel, boolean windowVisible);

    boolean handleUri(Uri uri);

    void onChatWindowVisibilityChanged(boolean show);

    void onStartFilePickerActivity(Intent intent, int requestCode);

    void onRequestAudioPermissions(String[] permissions, int requestCode);

    boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription);
}
