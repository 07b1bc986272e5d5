/*
 * Holds a single bank card's id, bank name and card number, plus a local selection flag.
 */
package com.selmedor.tyhz.entity;

import com.caltania.library.entity.BaseEntity;

/**
 * 银行卡
 */
public class BankCardEntity extends BaseEntity {
    private String card_id;
    private String bankname;
    /** 卡号 */
    private String bankcard;
    /** 本地选中状态 */
    private boolean select;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    /**
     * Defaults to false. Setting it on one card does not clear the flag on any other card.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
