/*
 * Stores a raw Alipay result string. parseResult then fills the package-visible resultCode and
 * resultMsg fields with the text between braces.
 */
package com.caltania.paylibrary.alipay;

/**
 * 支付宝支付结果解析
 * 原始结果格式：resultStatus={9000};memo={...};result={...}
 */
public class Result {

	private String rawResult;

	// 结果码，解析不到时为 ""
	String resultCode = "";
	// 结果说明（memo）
	String resultMsg = "";

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 解析 resultStatus 和 memo
	 */
	public void parseResult() {
		resultCode = getValue("resultStatus");
		resultMsg = getValue("memo");
	}

	// 取 key={value} 中的 value
	private String getValue(String key) {
		if (rawResult == null)
			return "";
		String prefix = key + "={";
		int start = rawResult.indexOf(prefix);
		if (start < 0)
			return "";
		start += prefix.length();
		// For "resultStatus={9000};memo={}", the value starts at index 14 and "};" is found at 18,
		// which gives "9000". An empty memo gives start equal to end, so the result is "".
		int end = rawResult.indexOf("};", start);
		if (end < 0)
			end = rawResult.lastIndexOf('}');
		return end >= start ? rawResult.substring(start, end) : "";
	}
}
