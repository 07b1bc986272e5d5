/*
 * A modal dialog that lets the user pick one of two payment types, shows the amount to pay and,
 * for the balance option, the available balance, then reports the choice through
 * onItemClickListener. The constructor inflates the layout and wires the radio group and both
 * buttons once; showDialog must be called for each display, because it resets the selection,
 * stores the balance and the amount, and fills the texts. The radio listener and the right-button
 * handler share payType, totalMoney and payMoney, so the balance check always uses the values from
 * the latest showDialog call.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 选择支付方式
 */
public class ShowPayTypeDialog extends Dialog {
    TextView tvTitle;
    TextView btnLeft;
    TextView btnRight;
    RadioGroup rgType;
    RadioButton rbCash;
    RadioButton rbBalance;
    LinearLayout lineHalving;
    TextView tvTotalPrice;
    TextView tvPay;

    // 1 支付宝支付, 2 余额支付
    private int payType = 1;

    /**
     * When this is null, the left button only dismisses, and the right button neither calls back
     * nor dismisses.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(ShowPayTypeDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShowPayTypeDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);

    }

    private ShowPayTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * totalMoney is the balance and payMoney the amount due; only showDialog sets them, and only
     * the right-button handler compares them.
     */
    private double totalMoney;
    private double payMoney;

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.common_show_pay_type_dialog, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        rgType = view.findViewById(R.id.rg_type);
        rbCash = view.findViewById(R.id.rbCash);
        rbBalance = view.findViewById(R.id.rbBalance);
        lineHalving = view.findViewById(R.id.lineHalving);
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvPay = view.findViewById(R.id.tvPay);

        // Keeps payType in step with the checked radio button and shows the balance line only
        // while balance payment is selected.
        rgType.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rbCash:
                    payType = 1;
                    tvTotalPrice.setVisibility(View.GONE);
                    break;
                case R.id.rbBalance:
                    payType = 2;
                    tvTotalPrice.setVisibility(View.VISIBLE);
                    break;
            }
        });

        btnLeft.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onLeft();
            // The dialog always closes after the left button, whether or not a listener is set.
            dismiss();
        });
        btnRight.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // 只有余额支付需要校验余额
                if (payType == 1 || totalMoney >= payMoney) {
                    onItemClickListener.onRight(payType);
                    dismiss();
                } else {
                    ToastUtils.getInstance().showCenter("余额不足，请选择支付宝支付");
                }
            }
        });
        // Android requires window features to be requested before content is added, so this must
        // run before addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background define the visible
        // shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param hasHalving true 两个按钮  false 一个按钮
     */
    public void showDialog(double total, double pay, boolean hasHalving, String left, String right) {
        // These are reset explicitly because setChecked on an already checked button fires no
        // change event, so the listener alone would not restore type 1 or hide the balance line.
        payType = 1;
        totalMoney = total;
        payMoney = pay;
        tvTotalPrice.setVisibility(View.GONE);
        rbCash.setChecked(true);
        tvTotalPrice.setText(getContext().getResources().getString(R.string.total_price_, total));
        tvPay.setText(getContext().getResources().getString(R.string.pay_price_, pay));
        // hasHalving true shows both buttons with the divider between them; false leaves only the
        // right button.
        if (hasHalving) {
            lineHalving.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.VISIBLE);
        } else {
            lineHalving.setVisibility(View.GONE);
            btnLeft.setVisibility(View.GONE);
        }
        btnLeft.setText(left);
        btnRight.setText(right);
        // Back and outside touches cannot close the dialog, so only the buttons end it.
        setCancelable(false);
        show();
    }

    public interface onItemClickListener {
        void onLeft();

        void onRight(int payType);
    }
}
