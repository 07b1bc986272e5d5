/*
 * Builds the Alipay order string on the client. It combines the merchant constants from
 * AliPayEntity with the fields of a PayInfoEntity, signs the exact text with SHA1withRSA using a
 * PKCS#8 key decoded from Base64, URL-encodes the signature and appends sign and sign_type. The
 * entity must be filled before generatePayUrl is called, because the fields are read only at that
 * point.
 */
package com.caltania.paylibrary.alipay;

import android.util.Base64;

import com.caltania.paylibrary.entitys.AliPayEntity;
import com.caltania.paylibrary.entitys.PayInfoEntity;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 客户端生成支付宝订单信息（用 AliPayEntity 的商户参数及 RSA 私钥签名）
 * 格式：key="value"&...&sign="..."&sign_type="RSA"
 */
public class PayUrlGenerator {

	private PayInfoEntity payInfo;

	public PayUrlGenerator(PayInfoEntity payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * @return 签名后的订单信息，交给 PayTask.pay
	 */
	public String generatePayUrl() {
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo);
		try {
			// The signature is Base64 text that may contain +, / and =, so it is URL-encoded. If
			// encoding fails, the unencoded signature is kept.
			sign = URLEncoder.encode(sign, AliPayEntity.INPUT_CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the text from getOrderInfo is signed; the sign and sign_type pairs appended here
		// are outside the signed content.
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"" + AliPayEntity.SIGN_TYPE + "\"";
	}

	/**
	 * Each value is appended as-is between double quotes without escaping, and a null getter
	 * result becomes the text null.
	 */
	private String getOrderInfo() {
		StringBuilder sb = new StringBuilder();
		// 合作者身份ID
		sb.append("partner=\"").append(AliPayEntity.PARTNER_ID).append("\"");
		// 卖家支付宝账号
		sb.append("&seller_id=\"").append(AliPayEntity.SELLER_ID).append("\"");
		// 商户订单号
		sb.append("&out_trade_no=\"").append(payInfo.getOutTradeNo()).append("\"");
		// 商品名称
		sb.append("&subject=\"").append(payInfo.getSubject()).append("\"");
		// 商品详情
		sb.append("&body=\"").append(payInfo.getBody()).append("\"");
		// 金额
		sb.append("&total_fee=\"").append(payInfo.getTotalFee()).append("\"");
		// 服务器异步通知地址
		sb.append("&notify_url=\"").append(payInfo.getNotifyUrl()).append("\"");
		// 接口名称、支付类型、编码
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"").append(AliPayEntity.INPUT_CHARSET).append("\"");
		// 未付款交易的超时时间
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/**
	 * RSA（SHA1WithRSA）签名，私钥无效时返回 ""
	 */
	private String sign(String content) {
		try {
			// Base64.DEFAULT decoding accepts line breaks in the key text; the decoded bytes are
			// read as a PKCS#8 private key.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(AliPayEntity.PRIVATE_KEY, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(privateKey);
			// The bytes are encoded with the same charset that is declared in _input_charset, so
			// the signed bytes match the declared encoding.
			signature.update(content.getBytes(AliPayEntity.INPUT_CHARSET));
			// NO_WRAP keeps the signature on one line, so no newline ends up inside the quoted
			// sign value.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an unknown algorithm or charset, makes generatePayUrl emit an
			// empty sign value.
			return "";
		}
	}
}
