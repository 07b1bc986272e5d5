/*
 * Shows a paged feed of posts from followed users and handles share, comment, like and avatar taps
 * on each row. initView creates three presenters, one each for loading the feed, sending likes and
 * recording shares, and each calls back into the matching View method here. A like changes the
 * row's state and count locally before the request is sent. A share raises the forward count when
 * the share popup reports it. destroy clears this fragment from all three presenters.
 */
package com.selmedor.tyhz.ui.fragment;

import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.CommunityAttentionAdapter;
import com.selmedor.tyhz.ui.presenter.CommunityAttentionPresenter;
import com.selmedor.tyhz.ui.presenter.LikePresenter;
import com.selmedor.tyhz.ui.presenter.SharePresenter;
import com.selmedor.tyhz.ui.view.CommunityAttentionView;
import com.selmedor.tyhz.ui.view.LikeView;
import com.selmedor.tyhz.ui.view.ShareView;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 关注
 */
public class CommunityAttentionFragment extends BaseRecyclerFragment<CommunityAttentionEntity> implements CommunityAttentionView, LikeView, ShareView {
    private CommunityAttentionPresenter communityAttentionPresenter;
    private LikePresenter likePresenter;
    private SharePresenter sharePresenter;
    /**
     * Share popup, built on the first share and then reused; its callback reads sharePosition, so
     * it updates the row that was shared most recently.
     */
    SharePop sharePop;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each presenter gets this fragment as its view; the adapter cast below works only because
        // getAdapter returns a CommunityAttentionAdapter.
        communityAttentionPresenter = new CommunityAttentionPresenter(this);
        likePresenter = new LikePresenter(this);
        sharePresenter = new SharePresenter(this);

        ((CommunityAttentionAdapter) baseRecyclerAdapter).setOnMutilItemClickListener(new CommunityAttentionAdapter.OnMultiItemClickListener() {
            // item currently being shared; the share popup is created once and reused
            private int sharePosition;

            // Follow taps have no effect on this feed.
            @Override
            public void onAttention(int position, String userId) {

            }

            // Remembers the row, creates the popup once, then shows it with the app name as title,
            // the post text (empty when null), a detail URL built with a null token, the launcher
            // icon and the post id.
            @Override
            public void onShare(int position) {
                sharePosition = position;
                if (sharePop == null) {
                    sharePop = new SharePop(getActivity(), trendId -> {
                        // When the popup reports a share, the remembered row's forward count goes
                        // up by one, for example from 4 to 5, the list redraws, and then the share
                        // is recorded on the server.
                        baseRecyclerAdapter.getItem(sharePosition).setForward_num(baseRecyclerAdapter.getItem(sharePosition).getForward_num() + 1);
                        baseRecyclerAdapter.notifyDataSetChanged();
                        shareRecord(trendId);
                    });
                }
                CommunityAttentionEntity communityAttentionEntity = baseRecyclerAdapter.getItem(position);
                sharePop.showAtLocation(getString(R.string.app_name), communityAttentionEntity.getContent() == null ? "" : communityAttentionEntity.getContent(),
                        WebUrl.getDynamicDetail(communityAttentionEntity.getTrends_id(), null), R.mipmap.ic_launcher, communityAttentionEntity.getTrends_id());
            }

            @Override
            public void onComment(int position) {
                // Taps are ignored while isFragmentResume is false.
                if (!isFragmentResume) return;
                CommunityAttentionEntity communityAttentionEntity = baseRecyclerAdapter.getItem(position);
                // Opens the post detail with the login token in the URL and passes the post text
                // as an extra argument.
                WebDetailActivity.startActivity(getContext(), WebUrl.getDynamicDetail(communityAttentionEntity.getTrends_id(),
                        PreferencesUtils.getStringValues(getContext(), "token")), "动态详情", communityAttentionEntity.getContent());
            }

            @Override
            public void onLike(int position) {
                CommunityAttentionEntity communityAttentionEntity = baseRecyclerAdapter.getItem(position);
                // Toggles the like locally: status 0 becomes 1 with the count raised by one, and
                // any other status becomes 0 with the count lowered by one. For example, status 0
                // with 7 likes becomes status 1 with 8 likes. No redraw is requested here.
                if (communityAttentionEntity.getLike_status() == 0) {
                    communityAttentionEntity.setLike_status(1);
                    communityAttentionEntity.setLike_num(communityAttentionEntity.getLike_num() + 1);
                } else {
                    communityAttentionEntity.setLike_status(0);
                    communityAttentionEntity.setLike_num(communityAttentionEntity.getLike_num() - 1);
                }

                // The same request goes out for a like and an unlike, carrying only the post id
                // and the token.
                clickLike(communityAttentionEntity.getTrends_id());
            }

            @Override
            public void onHeaderClick(int position) {
                if (!isFragmentResume) return;
                CommunityAttentionEntity communityAttentionEntity = baseRecyclerAdapter.getItem(position);
                // Opens the poster's home page using the user id from the row's user_relation,
                // with the login token.
                WebDetailActivity.startActivity(getContext(), WebUrl.getHomePageDetail(communityAttentionEntity.getUser_relation().getUser_id(),
                        PreferencesUtils.getStringValues(getContext(), "token")), "个人详情");
            }


        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new CommunityAttentionAdapter(getContext());
    }

    @Override
    public void itemClick(Object item, int position) {
    }

    @Override
    public void itemLongClick(Object item, int position) {

    }

    @Override
    public void loadingData() {
        attentionList();
    }


    @Override
    public void attentionList() {
        // Requests the current page with the saved token; the reply arrives in getAttentionSuccess
        // or getAttentionFailed.
        communityAttentionPresenter.getAttentionList(page, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getAttentionSuccess(List<CommunityAttentionEntity> communityAttentionEntityList) {
        // A non-empty reply is handed to the adapter and advances page. A null or empty reply past
        // the first page only shows the load-complete toast.
        if (communityAttentionEntityList != null && communityAttentionEntityList.size() > 0) {
            baseRecyclerAdapter.setList(communityAttentionEntityList);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getAttentionFailed(ApiException e) {
        // Feed errors go to ExitUtils.exitCode with the context and the exception instead of a
        // toast.
        ExitUtils.exitCode(getContext(), e);
    }

    @Override
    protected void destroy() {
        // The base teardown runs first, then this fragment is cleared from all three presenters.
        super.destroy();
        communityAttentionPresenter.clearView();
        likePresenter.clearView();
        sharePresenter.clearView();
    }

    @Override
    public void clickLike(String trendId) {
        likePresenter.like(trendId, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void likeSuccess() {
    }

    @Override
    public void likeFailed(ApiException e) {
        // A failed like only shows the message; the local status and count set in onLike stay as
        // they are.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }


    @Override
    public void shareRecord(String trendId) {
        sharePresenter.shareRecord(trendId, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void shareRecordSuccess() {

    }

    /**
     * A failed share record is ignored, so the forward count already raised by the popup callback
     * stays.
     */
    @Override
    public void shareRecordFailed(ApiException e) {

    }
}
