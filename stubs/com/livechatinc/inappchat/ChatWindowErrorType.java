// Stand-in for the LiveChat in-app chat window (the chat service can't be had here):
package com.livechatinc.inappchat;

public enum ChatWindowErrorType {
}
