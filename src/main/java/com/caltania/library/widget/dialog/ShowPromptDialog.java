/*
 * One dialog instance serves both a two-button and a one-button layout. The public show methods
 * set the left button's visibility and text, then share showPrompt for the message, right button,
 * cancelability and callback. Both buttons dismiss first, so a callback that shows the same dialog
 * again reopens it instead of having it closed afterwards.
 */
package com.caltania.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kwz.library.R;

/**
 * 提示框：一段文字加一个或两个按钮。同一个实例可以反复显示，每次 show 方法会换掉文字和回调。
 * 点击按钮先关闭提示框，再回调 PromptDialogInterface。
 */
public class ShowPromptDialog extends Dialog {

    private TextView tvContent;
    private TextView btnLeft;
    private TextView btnRight;
    private View lineButton;
    private PromptDialogInterface promptDialogInterface;

    public ShowPromptDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The no-title feature must be requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame around the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_prompt);
        tvContent = findViewById(R.id.tvPromptContent);
        btnLeft = findViewById(R.id.btnPromptLeft);
        btnRight = findViewById(R.id.btnPromptRight);
        lineButton = findViewById(R.id.linePromptButton);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (promptDialogInterface != null) promptDialogInterface.leftClickInterface();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing with the back key while the dialog is cancelable calls neither callback.
                if (promptDialogInterface != null) promptDialogInterface.rightClickInterface();
            }
        });
    }

    /**
     * 没有图片和标题的两个按钮提示框
     *
     * @param content   提示内容
     * @param leftText  左边按钮文字（取消）
     * @param rightText 右边按钮文字（确定）
     * @param flag      返回键和点击外部能否关闭
     * @param promptDialogInterface 按钮回调
     */
    public void showNoImgAndTitlePrompt(String content, String leftText, String rightText, boolean flag,
                                        PromptDialogInterface promptDialogInterface) {
        // The button and its divider are both made visible again, because an earlier single-button
        // call on this instance may have hidden them.
        btnLeft.setVisibility(View.VISIBLE);
        lineButton.setVisibility(View.VISIBLE);
        btnLeft.setText(leftText);
        showPrompt(content, rightText, flag, promptDialogInterface);
    }

    /**
     * 没有图片和标题的单按钮提示框，按钮回调 rightClickInterface
     *
     * @param content 提示内容
     * @param btnText 按钮文字
     * @param flag    返回键和点击外部能否关闭
     * @param promptDialogInterface 按钮回调
     */
    public void showNoImgAndTitlePromptSingleBtn(String content, String btnText, boolean flag,
                                                 PromptDialogInterface promptDialogInterface) {
        // The left button is only hidden; its old text and callback stay in place but cannot be
        // reached.
        btnLeft.setVisibility(View.GONE);
        lineButton.setVisibility(View.GONE);
        showPrompt(content, btnText, flag, promptDialogInterface);
    }

    private void showPrompt(String content, String rightText, boolean flag, PromptDialogInterface promptDialogInterface) {
        // The callback is replaced on every show, so an earlier caller's interface is never called
        // for later prompts.
        this.promptDialogInterface = promptDialogInterface;
        tvContent.setText(content);
        btnRight.setText(rightText);
        // With flag false, neither the back key nor an outside touch can close the dialog, which
        // leaves only the buttons.
        setCancelable(flag);
        show();
    }
}
