/*
 * An empty-state view for lists: an image, a message and a retry button, inflated from
 * layout_empty_view into this vertical, centred LinearLayout. The two setEmptyLayout forms differ
 * only in whether the button shows. Button clicks go to whichever OnRetryClickListener is set at
 * the moment of the click.
 */
package com.caltania.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwz.library.R;

/**
 * 列表的空页面：图片 + 提示文字，网络错误时再加一个重试按钮。
 * setEmptyLayout 只换内容，显示与隐藏由使用者控制。
 */
public class EmptyLayoutView extends LinearLayout {

    private ImageView ivEmpty;
    private TextView tvEmptyMessage;
    private TextView btnEmptyRetry;
    private OnRetryClickListener onRetryClickListener;

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so the ids
        // below are found directly.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this, true);
        ivEmpty = findViewById(R.id.ivEmptyImage);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        btnEmptyRetry = findViewById(R.id.btnEmptyRetry);
        btnEmptyRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before any listener is set does nothing.
                if (onRetryClickListener != null) onRetryClickListener.onClick();
            }
        });
    }

    /**
     * 带重试按钮的空页面（如网络错误）
     *
     * @param imgRes     图片
     * @param message    提示文字
     * @param buttonText 按钮文字
     */
    public void setEmptyLayout(int imgRes, String message, String buttonText) {
        ivEmpty.setImageResource(imgRes);
        tvEmptyMessage.setText(message);
        btnEmptyRetry.setText(buttonText);
        // The button is made visible again here because the two-argument form hides it, and one
        // view may switch between both states.
        btnEmptyRetry.setVisibility(View.VISIBLE);
    }

    /**
     * 没有重试按钮的空页面（如暂无数据）
     *
     * @param imgRes  图片
     * @param message 提示文字
     */
    public void setEmptyLayout(int imgRes, String message) {
        ivEmpty.setImageResource(imgRes);
        tvEmptyMessage.setText(message);
        // GONE rather than INVISIBLE, so the button takes no space and the image and message stay
        // centred.
        btnEmptyRetry.setVisibility(View.GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /**
     * 点击重试
     */
    public interface OnRetryClickListener {
        void onClick();
    }
}
