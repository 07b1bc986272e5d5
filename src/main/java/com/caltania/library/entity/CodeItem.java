/*
 * Bean for one pickable option. It inherits Serializable from BaseEntity, so it can travel in a
 * Bundle.
 */
package com.caltania.library.entity;

/**
 * 滚轮选择项：显示文字、编码及选中状态（1 选中，0 未选中）
 */
public class CodeItem extends BaseEntity {
    private String title;
    private String ids;
    /**
     * The setter does not check the value, so any int is stored.
     */
    private int chooseStatus;

    public CodeItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(int chooseStatus) {
        this.chooseStatus = chooseStatus;
    }
}
