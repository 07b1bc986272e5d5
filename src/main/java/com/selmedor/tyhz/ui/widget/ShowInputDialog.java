/*
 * Shows a dialog that cannot be cancelled, holding a title, a clearable text field and two
 * buttons, with all texts set on each showDialog call. The right button passes the typed text and
 * the current title text to the listener as value and key. The left button only signals onLeft,
 * and both buttons close the dialog afterwards.
 */
package com.selmedor.tyhz.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;

/**
 * @Description:显示输入框dialog
 */

public class ShowInputDialog extends Dialog {
    private TextView tvTitle;
    private ClearEditText etText;
    private TextView btnLeft;
    private TextView btnRight;
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(ShowInputDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onLeft();

        /**
         * key is the dialog's title text, so callers tell inputs apart by the title passed to
         * showDialog.
         */
        void onRight(String value, String key);
    }

    public ShowInputDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Private, so only the one-argument constructor can create the dialog, always with theme 0,
     * the context's default dialog theme.
     */
    private ShowInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Runs in the constructor, so the views and button listeners exist before showDialog fills the
     * texts.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_show_input_dialog, null);
        tvTitle = view.findViewById(R.id.tvTitle);
        etText = view.findViewById(R.id.etText);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);

        //取消
        btnLeft.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onLeft();
            ShowInputDialog.this.dismiss();
        });
        //确定
        btnRight.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onRight(etText.getText().toString(), tvTitle.getText().toString());
            ShowInputDialog.this.dismiss();
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示
     *
     * @param title
     * @param hint
     * @param contentText
     * @param left
     * @param right
     */
    public void showDialog(String title, String hint, String contentText, String left, String right) {
        // A null title, hint or content becomes an empty string; the button labels are passed
        // through unchanged.
        tvTitle.setText(title == null ? "" : title);
        etText.setHint(hint == null ? "" : hint);
        etText.setText(contentText == null ? "" : contentText);
        btnLeft.setText(left);
        btnRight.setText(right);
        // Only the buttons can close it; back and outside touches are ignored.
        setCancelable(false);
        show();
    }
}
