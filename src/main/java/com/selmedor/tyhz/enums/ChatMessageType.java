/*
 * Each constant carries one flag string, read through getFlag; CARD is the only constant.
 */
package com.selmedor.tyhz.enums;

/**
 * 自定义聊天消息，flag 为发送时的推送内容
 */
public enum ChatMessageType {
    CARD("[名片]");

    private String flag;

    ChatMessageType(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
