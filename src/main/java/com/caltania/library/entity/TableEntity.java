/*
 * Holds one tab's title, content fragment and message count, plus a flag for showing the title
 * that starts as true.
 */
package com.caltania.library.entity;

import android.support.v4.app.Fragment;

public class TableEntity extends BaseEntity {
    private String title;
    private Fragment contentFragment;
    private int num;//消息数量
    private boolean isShowTitle=true;


    /**
     * Leaves the title and fragment null and the count at 0.
     */
    public TableEntity() {
    }

    /**
     * Sets only the title and fragment; the count stays 0 and the title stays shown.
     */
    public TableEntity(String title, Fragment contentFragment) {
        this.title = title;
        this.contentFragment = contentFragment;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    public void setContentFragment(Fragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
