/*
 * Defines integer codes for app events, such as picking a photo, changing a nickname, or
 * refreshing orders, balance, group chats or unread messages. The twenty values run consecutively
 * from 0x2711 to 0x2724, so each is distinct.
 */
package com.selmedor.tyhz.app;

/**
 * When adding an event, take the next value, 0x2725, and check that it is unused. Two events
 * sharing a value could not be told apart by code.
 */
public class EventBusConfig {

    /**
     * 打开相册(修改头像)
     */
    public static final int UPDATE_HEAD_IMG = 0x2711;
    /**
     * 打开相册(添加图片)
     */
    public static final int SELECT_ADD_IMG = 0x2712;
    /**
     * 添加行业
     */
    public static final int ADD_INDUSTRY = 0x2713;
    /**
     * 发布资询
     */
    public static final int RELEASE_CONSULT_SUCCESS = 0x2714;
    /**
     * 修改昵称
     */
    public static final int CHANGE_NIKE_NAME = 0x2715;
    /***
     * 刷新问诊中心
     */
    public static final int REFRESH_QUESTION = 0x2716;
    /**
     * 刷新认证中心
     */
    public static final int REFRESH_AUTHENTICATION_CENTER = 0x2717;
    /**
     * 扫描关注
     */
    public static final int SCAN_ATTENTION = 0x2718;
    /**
     * 选择问诊
     */
    public static final int SELECT_QUESTION = 0x2719;
    /**
     * 刷新订单
     */
    public static final int REFRESH_ORDER_LIST = 0x271A;
    /**
     * 刷新提现列表
     */
    public static final int REFRESH_CASH_DEPOSIT_LIST = 0x271B;
    /**
     * 刷新回复列表
     */
    public static final int REFRESH_REPLY_LIST = 0x271C;
    /**
     * APP余额刷新
     */
    public static final int REFRESH_BALANCE  = 0x271D;
    /**
     * 群聊添加成员
     */
    public static final int REFRESH_ADD_GROUP_MEMBER  = 0x271E;
    /**
     * 群聊名称
     */
    public static final int REFRESH_GROUP_NAME  = 0x271F;
    /**
     * 刷新群聊
     */
    public static final int REFRESH_CHAT_GROUP  = 0x2720;
    /**
     * 刷新动态
     */
    public static final int REFRESH_DYNAMIC  = 0x2721;
    /**
     * 刷新未读消息
     */
    public static final int REFRESH_MESSAGE_UNREAD  = 0x2722;
    /**
     * 刷新订单详情
     */
    public static final int REFRESH_ORDER_DETAIL  = 0x2723;
    /**
     * 登录
     */
    public static final int ADD_LOGIN  = 0x2724;
}
