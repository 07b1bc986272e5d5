/*
 * Posts a reply to one comment, identified by replyId and type from the "bundle" intent extra.
 * Sending requires non-empty text and passes the untrimmed text, type and stored token to the
 * presenter. On success it toasts, raises REFRESH_REPLY_LIST so comment list screens reload, and
 * closes.
 */
package com.selmedor.tyhz.ui.activity.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.ui.presenter.CommentReplyPresenter;
import com.selmedor.tyhz.ui.view.CommentReplyView;
import com.selmedor.tyhz.utils.ToastUtils;

public class ReplyActivity extends BaseActivity implements CommentReplyView {

    /**
     * Key for the id of the comment being answered, inside the Bundle under the intent extra
     * "bundle".
     */
    public static final String REPLY_ID = "reply_id";
    /**
     * Key for the target type; ArticleCommentActivity sends 1 and DynamicCommentActivity sends 0.
     */
    public static final String TYPE = "type";

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etContent)
    EditText etContent;
    private CommentReplyPresenter commentReplyPresenter;
    private String replyId;
    /**
     * Defaults to 0 when the bundle lacks TYPE and is forwarded unchanged to the presenter.
     */
    public int type;

    @Override
    protected void initView() {
        tvTitle.setText("回复评论");
        tvRight.setText(R.string.send);
        tvRight.setVisibility(View.VISIBLE);
        commentReplyPresenter = new CommentReplyPresenter(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without a bundle, replyId stays null and type stays 0, and those values are sent as is.
        if (bundle != null) {
            replyId = bundle.getString(REPLY_ID, "");
            type = bundle.getInt(TYPE, 0);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                if (TextUtils.isEmpty(etContent.getText())) {
                    ToastUtils.getInstance().showCenter("回复内容不能为空");
                    return;
                }

                commentReply();
                break;
        }
    }

    @Override
    public void commentReply() {
        // Unlike the comment screens, the text is sent untrimmed, so surrounding whitespace is
        // kept.
        commentReplyPresenter.commentReply(replyId, etContent.getText().toString(), type, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void replySuccess() {
        ToastUtils.getInstance().showCenter("回复成功");
        // The event is sent before closing so the comment screen that opened this one reloads its
        // list.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_REPLY_LIST);
        animFinish();
    }

    @Override
    public void replyFailed(ApiException e) {
        // Failures are passed to ExitUtils.exitCode, and the screen stays open for another try.
        ExitUtils.exitCode(this, e);
    }


    @Override
    public void destroy() {
        super.destroy();
        commentReplyPresenter.clearView();
    }
}
