/*
 * One attachment of a question: id, a type string, address and voice length in seconds.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 问题的图片/语音
 */
public class ResourceEntity extends BaseEntity {
    /**
     * Resource id is an int, 0 until set.
     */
    private int resource_id;
    /** "image" 或 "audio" */
    private String type;
    /** 地址 */
    private String savename;
    /**
     * Voice length in seconds; nothing here ties it to type, so an image entry still has a value,
     * 0 by default.
     */
    private int voice_seconds;

    public int getResource_id() {
        return resource_id;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }

    public String getType() {
        return type;
    }

    /**
     * Type is free text; this class does not check that it is "image" or "audio".
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getSavename() {
        return savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public int getVoice_seconds() {
        return voice_seconds;
    }

    public void setVoice_seconds(int voice_seconds) {
        this.voice_seconds = voice_seconds;
    }
}
