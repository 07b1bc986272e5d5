/*
 * Holds the publisher's name and identifier, a user_expert value and an int chat_status for a
 * private chat about a question. The three text values are Strings and chat_status is a raw
 * number; this BaseEntity subclass does no more than store and return them.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class QuestionPrivateChatEntity extends BaseEntity {

    private String publisher_name;
    private String publisher;
    private String user_expert;
    private int chat_status;

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getUser_expert() {
        return user_expert;
    }

    public void setUser_expert(String user_expert) {
        this.user_expert = user_expert;
    }
}
