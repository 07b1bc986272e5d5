/*
 * Shows the paged reply list of one dynamic post and lets the user answer the post itself or open
 * ReplyActivity to answer one reply. The post id comes from the "bundle" intent extra in initView
 * and is sent with the current page and stored token on each list request. Each non-empty page
 * goes to the adapter and advances page. A successful post here, or a REFRESH_REPLY_LIST event
 * raised by ReplyActivity, reloads the list via refreshLayout. Both presenters are created in
 * initView and detached in destroy.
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
import com.selmedor.tyhz.entity.DynamicCommentEntity;
import com.selmedor.tyhz.ui.adapter.DynamicCommentAdapter;
import com.selmedor.tyhz.ui.presenter.DynamicCommentPresenter;
import com.selmedor.tyhz.ui.presenter.ReplyDynamicPresenter;
import com.selmedor.tyhz.ui.view.DynamicCommentView;
import com.selmedor.tyhz.ui.view.ReplyDynamicView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

public class DynamicCommentActivity extends BaseRecyclerActivity<DynamicCommentEntity> implements DynamicCommentView, ReplyDynamicView {

    /**
     * Key of the post id inside the Bundle that callers store under the intent extra "bundle".
     */
    public static final String DYNAMIC_ID = "dynamic_id";

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnReply)
    TextView btnReply;
    @BindView(R.id.etReply)
    EditText etReply;
    @BindView(R.id.ll_reply_container)
    LinearLayout llReplyContainer;

    /**
     * Loads reply pages; getCommentList dereferences it, so it must exist before any load is
     * requested.
     */
    private DynamicCommentPresenter dynamicCommentPresenter;
    /**
     * Stays null when the intent has no "bundle" extra, and that null is passed on to both
     * presenters.
     */
    private String dynamicId;
    /**
     * Posts a reply to the dynamic through its replyArticle method, with results arriving in
     * replyDynamicSuccess or replyDynamicFailed.
     */
    private ReplyDynamicPresenter replyDynamicPresenter;


    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("动态回复");
        dynamicCommentPresenter = new DynamicCommentPresenter(this);
        replyDynamicPresenter = new ReplyDynamicPresenter(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            dynamicId = bundle.getString(DYNAMIC_ID, "");
        }
    }

    @Override
    protected void initData() {
        // The cast on the next line only holds while baseRecyclerAdapter is the
        // DynamicCommentAdapter returned by getAdapter.
        super.initData();
        ((DynamicCommentAdapter) baseRecyclerAdapter).setOnReplyClickListener(new DynamicCommentAdapter.OnReplyClickListener() {
            @Override
            public void onReply(int pos, String commentId) {
                // Taps are ignored unless isActivityResume is set, so ReplyActivity is only
                // launched from the foreground screen.
                if (isActivityResume) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ReplyActivity.REPLY_ID, commentId);
                    // Type 0 marks the target as a dynamic reply for ReplyActivity;
                    // ArticleCommentActivity sends 1 under the same key.
                    bundle.putInt(ReplyActivity.TYPE, 0);
                    startActivity(DynamicCommentActivity.this, ReplyActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new DynamicCommentAdapter(this);
    }

    /**
     * Row taps do nothing; answering a reply goes through the adapter's reply listener only.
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
        return R.layout.activity_dynamic_comment;
    }

    @Override
    public void getCommentList() {
        // page is the base class's counter, advanced only in getListSuccess; the token comes from
        // the preference key "token".
        dynamicCommentPresenter.getCommentList(dynamicId, page, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getListSuccess(List<DynamicCommentEntity> data) {
        // A non-empty page goes to the adapter and page rises by one, so page 1 loading means the
        // next call asks for page 2. An empty or null page keeps page as is and shows "load
        // complete" only past the first page.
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
        // Errors are handed to ExitUtils.exitCode rather than shown directly.
        ExitUtils.exitCode(this, e);
    }

    @OnClick({R.id.btnLeft, R.id.btnReply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnReply:
                // Only empty text is blocked; whitespace-only input passes and is sent as an empty
                // string after trimming.
                if (TextUtils.isEmpty(etReply.getText())) {
                    ToastUtils.getInstance().showCenter("内容不能为空");
                    return;
                }

                replyDynamic();
                break;
        }
    }

    @Override
    public void replyDynamic() {
        // Sends the trimmed text with the post id and stored token.
        replyDynamicPresenter.replyArticle(dynamicId,
                etReply.getText().toString().trim(), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void replyDynamicSuccess() {
        // Clearing the input, closing the keyboard and auto-refreshing makes the new reply show up
        // in the list.
        etReply.setText("");
        KeyBoardUtils.getInstance().closeKeyBord(this, etReply);
        refreshLayout.autoRefresh();
    }

    @Override
    public void replyDynamicFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void onMainEvent(EventBusEntity busEntity) {
        // The base handler runs first; only REFRESH_REPLY_LIST is handled here.
        super.onMainEvent(busEntity);

        // A reply was posted from ReplyActivity
        if (busEntity.getType() == EventBusConfig.REFRESH_REPLY_LIST) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // Both presenters are detached after the base teardown.
        dynamicCommentPresenter.clearView();
        replyDynamicPresenter.clearView();
    }
}
