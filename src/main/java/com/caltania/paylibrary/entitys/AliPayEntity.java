/*
 * Holds Alipay merchant settings as mutable static fields, so a value assigned anywhere in the
 * process is seen by every reader of the class.
 */
package com.caltania.paylibrary.entitys;

public class AliPayEntity {

	/**
	 * 合作商户ID
	 */
    public static String PARTNER_ID = "";

	/**
	 * 卖家支付宝账户
	 */
    public static String SELLER_ID = "";

	/**
	 * 采用utf-8编码
	 */
    public static String INPUT_CHARSET = "utf-8";

	/**
	 * 签名类型
	 */
    public static String SIGN_TYPE = "RSA";

	/**
	 * 商户私钥（RSA）
	 */
    public static String PRIVATE_KEY = "";

	/**
	 * 支付宝公钥
	 */
    public static String ALIPAY_PUBLIC_KEY = "";
}
