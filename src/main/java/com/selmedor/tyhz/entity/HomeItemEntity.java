/*
 * Holds the state of one bottom-menu entry: a title, a selected flag, a count of message reminders
 * and two int icon resource values, one for the unselected state and one for the selected state.
 * Nothing here picks an icon from the flag; the values are only stored and returned.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**未选中图标
 * 选中图标
 * 底部菜单名称
 **/
public class HomeItemEntity extends BaseEntity {

    /**
     *是否选中
     *
     */
    private boolean isSelect;
    /**
     *标题
     *
     */
    private String title;
    /**
     *未选中图标
     *
     */
    private int unselectedIconRes;
    /**
     *选中图标
     *
     */
    private int selectIconRes;

    // 消息提醒数
    private int messageNum;
    public int getMessageNum() {
        return messageNum;
    }
    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }


    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Writes the isSelect field, which the getter exposes as isSelect() rather than getIsSelect().
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnselectedIconRes() {
        return unselectedIconRes;
    }

    public void setUnselectedIconRes(int unselectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public void setSelectIconRes(int selectIconRes) {
        this.selectIconRes = selectIconRes;
    }
}
