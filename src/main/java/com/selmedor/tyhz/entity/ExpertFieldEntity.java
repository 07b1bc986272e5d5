/*
 * Holds one expert service area as an id and a display name, both plain strings.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 专家服务领域
 */
public class ExpertFieldEntity extends BaseEntity {
    private String service_id;
    private String service_name;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
