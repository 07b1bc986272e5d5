/*
 * Pairs order status codes 1 to 8 with display names and has no getter for the code itself, so
 * lookups go from code to name only.
 */
package com.selmedor.tyhz.enums;

/**
 * 订单状态 (money_status)
 */
public enum OrderType {
    WAIT_PAY(1, "待付款"),
    IN_SERVICE(2, "服务中"),
    COMPLETED(3, "已完成"),
    CLOSED(4, "已关闭"),
    REFUNDING(5, "退款售后中"),
    REFUNDED(6, "已退款"),
    RIGHTS(7, "可维权"),
    RIGHTS_PROTECTING(8, "维权中");

    private int type;
    private String name;

    OrderType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 没有对应状态时为空串
     */
    public static String getName(int type) {
        // Scans in declaration order: getName(5) returns REFUNDING's name, while 0 or 9 falls
        // through to the empty string.
        for (OrderType orderType : values()) {
            if (orderType.type == type) {
                return orderType.name;
            }
        }
        return "";
    }
}
