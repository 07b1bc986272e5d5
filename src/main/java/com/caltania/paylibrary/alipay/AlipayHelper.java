/*
 * Pays through the Alipay SDK on a new worker thread and reports the outcome to an OnPayListener.
 * payInfo takes a finished request string, and pay builds one with PayUrlGenerator. Both store the
 * activity, listener and request in fields, post onStartPay to the UI thread, block in
 * PayTask.pay, and send the raw result to the handler, which parses it with Result. The listener
 * is read from its field when the result arrives, so overlapping calls all report to the latest
 * listener.
 */
package com.caltania.paylibrary.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.caltania.paylibrary.entitys.PayInfoEntity;
import com.caltania.paylibrary.listeners.OnPayListener;

public class AlipayHelper {

	protected static final int RQF_PAY = 0;

	private Activity activity;
	private OnPayListener onPayResultListener;
	private String payInfo;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:
				// With no listener, the result is dropped without being parsed.
				if (onPayResultListener != null) {
					Result result = new Result((String) msg.obj);
					// 调用解析方法
					result.parseResult();
					// Only an exact "9000" code counts as success; every other code, including
					// "8000", reaches onPayFail.
					if (result.resultCode.equals("9000")) {
						// 支付成功
						onPayResultListener.onPaySuccess();
					} else {
						// An empty message is replaced by a fixed network-error text, while the
						// code is still passed on.
						if (TextUtils.isEmpty(result.resultMsg)) {
							onPayResultListener.onPayFail(result.resultCode, "网络异常，请刷新我的订单再试");
						} else {
							if (TextUtils.equals(result.resultCode, "8000")) {
								// 此时代表支付结果不一定是失败
								onPayResultListener.onPayFail(result.resultCode, result.resultMsg);
							} else {
								// 支付失败
								onPayResultListener.onPayFail(result.resultCode, result.resultMsg);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * @param payInfo
	 *            支付请求字符串
	 */
	public void payInfo( Activity activity, final String payInfo, OnPayListener payListener) {
		this.activity = activity;
		this.onPayResultListener = payListener;
		this.payInfo = payInfo;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// This is posted, not awaited, so onStartPay may run while PayTask is already
				// working.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (onPayResultListener != null) {
							onPayResultListener.onStartPay();
						}
					}
				});
				// 构造PayTask 对象
				PayTask aliPay = new PayTask(activity);
				// 调用支付接口
				String result = aliPay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void pay(Activity activity, PayInfoEntity payInfo, OnPayListener payListener) {
		this.activity = activity;
		this.onPayResultListener = payListener;
		// 订单信息
		PayUrlGenerator urlGenerator = new PayUrlGenerator(payInfo);
		this.payInfo = urlGenerator.generatePayUrl();

		 Runnable payRunnable = new Runnable() {
			 
		 @Override
		 public void run() {
			 activity.runOnUiThread(new Runnable() {

				 @Override
				 public void run() {
					 if (onPayResultListener != null) {
						onPayResultListener.onStartPay();
					 }
				 }
			 });
			 // 构造PayTask 对象
			 PayTask aliPay = new PayTask(activity);
			 // 调用支付接口
			 String result = aliPay.pay(AlipayHelper.this.payInfo, true);
			 Message msg = new Message();
			 msg.what = RQF_PAY;
			 msg.obj = result;
			 handler.sendMessage(msg);
		 }
		 };
		 Thread payThread = new Thread(payRunnable);
		 payThread.start();
	}
	
	public interface OnPayResultListener{
		public void onPayResult(String resultCode , String resultMsg);
	}
}
