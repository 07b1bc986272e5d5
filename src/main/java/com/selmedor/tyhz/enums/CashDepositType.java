/*
 * Maps each deposit status code 0 to 4 to a display name. getName(int) walks values() in
 * declaration order and returns the first match, so getName(3) gives REFUNDABLE's name, getName(0)
 * gives NO_CALLABLE's, and 5 gives the empty string.
 */
package com.selmedor.tyhz.enums;

/**
 * 闪助金状态
 */
public enum CashDepositType {
    /**
     * 可退还倒计时未结束时显示，不对应服务端状态
     */
    NO_CALLABLE(0, "不可退还"),
    MERGE_PAY(1, "已缴纳"),
    DEDUCT(2, "已扣除"),
    REFUNDABLE(3, "可退还"),
    RETURNED(4, "已退还");

    private int status;
    private String name;

    CashDepositType(int status, String name) {
        this.status = status;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 按 money_status 取状态名，没有对应状态时为空串
     */
    public static String getName(int status) {
        for (CashDepositType type : values()) {
            if (type.status == status) {
                return type.name;
            }
        }
        return "";
    }
}
