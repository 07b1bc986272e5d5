/*
 * Carries version-update data: the newest version number, an apkUrl string, a minimum version and
 * a description of the update. The version numbers are ints, so they can be compared numerically
 * with an installed version, but nothing here performs that comparison.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

public class VersionEntity extends BaseEntity {

    private int newVersion;
    private String apkUrl;
    // 最小版本
    private int  minVersion;
    // 更新描述
    private String updateDescription;

    public int getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }
}
