// Stand-in for RongCloud IMLib (io.rong.imlib.IRongCallback): callbacks of sendMessage.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /**
     * Called on the main thread: onAttached when the message is stored locally, then onSuccess or
     * onError.
     */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
