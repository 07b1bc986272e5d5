/*
 * Shows a dialog that cannot be cancelled, holding a verification image loaded from a URL, a text
 * field and two buttons. showDialog builds the image URL from the base URL, the phone and a
 * timestamp, then loads it. Tapping the image reloads it with a fresh timestamp appended. Both
 * buttons notify the listener, the right one with the typed text, and then close the dialog.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;

/**
 * @Description:显示验证码dialog
 */

public class ShowCheckCodeDialog extends Dialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etText)
    EditText etText;
    @BindView(R.id.btnLeft)
    TextView btnLeft;
    @BindView(R.id.btnRight)
    TextView btnRight;
    @BindView(R.id.codeImg)
    GlideImageView codeImg;
    /**
     * Set by showDialog and reused by the image tap listener to build the reload URL.
     */
    private String urlPath;
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(ShowCheckCodeDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onLeft();

        void onRight(String code);
    }

    public ShowCheckCodeDialog(@NonNull Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public ShowCheckCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_show_check_code_dialog, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        etText = view.findViewById(R.id.etText);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
        codeImg = view.findViewById(R.id.codeImg);
        //取消
        btnLeft.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onLeft();
            ShowCheckCodeDialog.this.dismiss();
        });
        //确定
        btnRight.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onRight(etText.getText().toString());
            ShowCheckCodeDialog.this.dismiss();
        });

        //点击刷新验证码
        codeImg.setOnClickListener(v -> {
            // The current time is added so each tap asks for a new image instead of a cached one.
            codeImg.loadImage(urlPath + "&time=" + System.currentTimeMillis(), R.drawable.default_error);
        });
        // Window features must be requested before content is added, so this has to come ahead of
        // addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示
     *
     * @param codeUrl
     */
    public void showDialog(String codeUrl, String phone) {
        // For base B and phone P this gives B?user_phone=P&time=T, with T in milliseconds since
        // the epoch.
        urlPath = codeUrl + "?user_phone=" + phone + "&time=" + System.currentTimeMillis();
        codeImg.loadImage(urlPath, R.drawable.default_error);
        // The back key and outside touches cannot close it; only the two buttons can.
        setCancelable(false);
        show();
    }
}
