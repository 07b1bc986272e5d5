/*
 * Holds the WeChat Pay app ID, merchant number and API key as process-wide mutable statics.
 */
package com.caltania.paylibrary.entitys;

public class WxPayEntity {

    /**
     * AppId
     */
    public static String APP_ID = "";

    /**
     * 商户号
     */
    public static String MCH_ID = "";

    /**
     * API 密钥
     */
    public static String API_KEY = "";

}
