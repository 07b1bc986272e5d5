/*
 * Holds a proficient_id, a proficient_name and an int chat_status, each reached through a plain
 * getter and setter on this BaseEntity subclass; the chat status is a raw number whose meaning is
 * not defined here.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class PrivateUserEntity extends BaseEntity {

    private String proficient_id;
    private String proficient_name;
    private int chat_status;

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public String getProficient_id() {
        return proficient_id;
    }

    public void setProficient_id(String proficient_id) {
        this.proficient_id = proficient_id;
    }

    public String getProficient_name() {
        return proficient_name;
    }

    public void setProficient_name(String proficient_name) {
        this.proficient_name = proficient_name;
    }
}
