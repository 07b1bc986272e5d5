/*
 * Shows the paged comment list of one article and lets the user post a comment on it or open
 * ReplyActivity to answer a single comment. The article id comes from the "bundle" intent extra in
 * initView and is sent, with the current page and the stored token, on every list request. Each
 * non-empty page is handed to the adapter and advances page. After a comment is posted here, or a
 * REFRESH_REPLY_LIST event arrives from ReplyActivity, the list is reloaded through refreshLayout.
 * Both presenters are created in initView and detached in destroy.
 */
package com.selmedor.tyhz.ui.activity.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.KeyBoardUtils;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ArticleCommentEntity;
import com.selmedor.tyhz.ui.adapter.ArticleCommentAdapter;
import com.selmedor.tyhz.ui.presenter.ArticleCommentPresenter;
import com.selmedor.tyhz.ui.presenter.ReplyArticlePresenter;
import com.selmedor.tyhz.ui.view.ArticleCommentView;
import com.selmedor.tyhz.ui.view.ReplyArticleView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

public class ArticleCommentActivity extends BaseRecyclerActivity<ArticleCommentEntity> implements ArticleCommentView, ReplyArticleView {

    /**
     * Key of the article id inside the Bundle that callers store under the intent extra "bundle",
     * not a top-level intent extra.
     */
    public static final String ARTICLE_ID = "article_id";

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.btnReply)
    TextView btnReply;
    @BindView(R.id.etReply)
    EditText etReply;
    @BindView(R.id.ll_reply_container)
    LinearLayout llReplyContainer;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Loads comment pages; getCommentList dereferences it, so it must exist before any load is
     * requested.
     */
    private ArticleCommentPresenter articleCommentPresenter;
    /**
     * Stays null when the intent carries no "bundle" extra, and that null is then sent to both
     * presenters.
     */
    private String articleId;
    private ReplyArticlePresenter replyArticlePresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("文章评论");
        // Both presenters receive this activity as their view; the callbacks below are how their
        // results come back.
        articleCommentPresenter = new ArticleCommentPresenter(this);
        replyArticlePresenter = new ReplyArticlePresenter(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            articleId = bundle.getString(ARTICLE_ID, "");
        }
    }

    @Override
    protected void initData() {
        // The cast on the next line only holds while baseRecyclerAdapter is the
        // ArticleCommentAdapter that getAdapter returns.
        super.initData();
        ((ArticleCommentAdapter) baseRecyclerAdapter).setOnReplyClickListener(new ArticleCommentAdapter.OnReplyClickListener() {
            @Override
            public void onReply(int pos, String commentId) {
                // The tap is ignored unless isActivityResume is set, so ReplyActivity is only
                // started from the foreground screen.
                if (isActivityResume) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ReplyActivity.REPLY_ID, commentId);
                    // Type 1 tells ReplyActivity that the comment belongs to an article;
                    // DynamicCommentActivity sends 0 for the same key.
                    bundle.putInt(ReplyActivity.TYPE, 1);
                    startActivity(ArticleCommentActivity.this, ReplyActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new ArticleCommentAdapter(this);
    }

    /**
     * Row taps do nothing; replies to a comment go only through the adapter's reply listener.
     */
    @Override
    public void itemClick(Object item, int pos) {

    }

    @Override
    public void itemLongClick(Object item, int pos) {

    }

    @Override
    public void loadingData() {
        getCommentList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_comment;
    }

    @OnClick({R.id.btnLeft, R.id.btnReply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnReply:
                // Only truly empty text is rejected; whitespace passes this check and is trimmed
                // to an empty string in replyArticle.
                if (TextUtils.isEmpty(etReply.getText())) {
                    ToastUtils.getInstance().showCenter("内容不能为空");
                    return;
                }

                replyArticle();
                break;
        }
    }

    @Override
    public void getCommentList() {
        // page is the base class's counter and is only advanced in getListSuccess; the token is
        // read from the preference key "token" on each call.
        articleCommentPresenter.getCommentList(articleId, page, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getListSuccess(List<ArticleCommentEntity> data) {
        // A non-empty page is given to the adapter and page goes up by one, so after page 1 loads
        // the next request asks for page 2. An empty or null result leaves page unchanged and only
        // shows "load complete" past the first page, so an empty first page shows no message.
        if (data != null && data.size() > 0) {
            baseRecyclerAdapter.setList(data);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getListFailed(ApiException e) {
        // Failures are not shown here; ExitUtils.exitCode decides what to do with the
        // ApiException.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void replyArticle() {
        // The trimmed text is sent, so leading and trailing spaces never reach the server.
        replyArticlePresenter.replyArticle(articleId,
                etReply.getText().toString().trim(), PreferencesUtils.getStringValues(this, "token"));

    }

    @Override
    public void replyArticleSuccess() {
        // Clearing the field, hiding the keyboard and auto-refreshing reloads the list so the new
        // comment appears.
        etReply.setText("");
        KeyBoardUtils.getInstance().closeKeyBord(this, etReply);
        refreshLayout.autoRefresh();
    }

    @Override
    public void replyArticleFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }


    @Override
    public void onMainEvent(EventBusEntity busEntity) {
        // The base handler runs first, then only REFRESH_REPLY_LIST is acted on here.
        super.onMainEvent(busEntity);

        // A reply was posted from ReplyActivity
        if (busEntity.getType() == EventBusConfig.REFRESH_REPLY_LIST) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Both presenters are detached from this view after the base teardown.
        articleCommentPresenter.clearView();
        replyArticlePresenter.clearView();
    }
}
