/*
 * Shows the recommended post feed using the same row adapter as the follow feed, switched into
 * recommend mode, and adds follow and unfollow on each row. initView makes four presenters, for
 * the feed, follow state, likes and shares, and each reports back through the matching callback
 * here. Follow state changes only after the server confirms it, while likes change locally first
 * and shares raise the forward count when the popup reports them. A REFRESH_DYNAMIC event starts
 * an automatic refresh, and destroy clears all four presenters.
 */
package com.selmedor.tyhz.ui.fragment;

import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CommunityAttentionEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.CommunityAttentionAdapter;
import com.selmedor.tyhz.ui.presenter.AttentionPresenter;
import com.selmedor.tyhz.ui.presenter.CommunityRecommendPresenter;
import com.selmedor.tyhz.ui.presenter.LikePresenter;
import com.selmedor.tyhz.ui.presenter.SharePresenter;
import com.selmedor.tyhz.ui.view.AttentionView;
import com.selmedor.tyhz.ui.view.CommunityRecommendView;
import com.selmedor.tyhz.ui.view.LikeView;
import com.selmedor.tyhz.ui.view.ShareView;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 推荐
 */
public class CommunityRecommendFragment extends BaseRecyclerFragment<CommunityAttentionEntity> implements CommunityRecommendView, AttentionView, LikeView, ShareView {
    private CommunityRecommendPresenter communityRecommendPresenter;
    private AttentionPresenter attentionPresenter;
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
        // Each presenter gets this fragment as its view; the adapter casts below work only because
        // getAdapter returns a CommunityAttentionAdapter.
        communityRecommendPresenter = new CommunityRecommendPresenter(this);
        attentionPresenter = new AttentionPresenter(this);
        likePresenter = new LikePresenter(this);
        sharePresenter = new SharePresenter(this);
        ((CommunityAttentionAdapter) baseRecyclerAdapter).setNeedRecommend(true);

        ((CommunityAttentionAdapter) baseRecyclerAdapter).setOnMutilItemClickListener(new CommunityAttentionAdapter.OnMultiItemClickListener() {
            // item currently being shared; the share popup is created once and reused
            private int sharePosition;

            @Override
            public void onAttention(int position, String userId) {
                // The row's flower_status chooses the request: 0 sends a follow, any other value
                // an unfollow. The row itself changes only in attentionSuccess or
                // cancelAttentionSuccess.
                if (baseRecyclerAdapter.getItem(position).getFlower_status() == 0) {
                    attention(position,userId);
                } else {
                    cancelAttention(position,userId);
                }
            }

            @Override
            public void onShare(int position) {
                // Remembers the row, creates the popup once, then shows it with the app name, the
                // post text (empty when null), a detail URL built with a null token, the launcher
                // icon and the post id.
                sharePosition = position;
                if (sharePop == null) {
                    sharePop = new SharePop(getActivity(), trendId -> {
                        // On a reported share, the remembered row's forward count rises by one,
                        // for example from 4 to 5, the list redraws, and the share is recorded on
                        // the server.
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
                WebDetailActivity.startActivity(getContext(), WebUrl.getDynamicDetail(communityAttentionEntity.getTrends_id(),
                        PreferencesUtils.getStringValues(getContext(), "token")), "动态详情", communityAttentionEntity.getContent());
            }

            @Override
            public void onLike(int position) {
                CommunityAttentionEntity communityAttentionEntity = baseRecyclerAdapter.getItem(position);
                // Toggles the like locally: status 0 becomes 1 with the count raised by one, and
                // any other status becomes 0 with the count lowered by one. For example, status 1
                // with 3 likes becomes status 0 with 2 likes.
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
                // Opens the poster's home page using the user id from the row's user_relation.
                WebDetailActivity.startActivity(getContext(), WebUrl.getHomePageDetail(communityAttentionEntity.getUser_relation().getUser_id(),
                        PreferencesUtils.getStringValues(getContext(), "token")), "个人详情");
            }
        });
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
        getRecommendList();
    }

    @Override
    public void getRecommendList() {
        // Requests the current page with the saved token; the reply arrives in getRecommendSuccess
        // or getRecommendFailed.
        communityRecommendPresenter.getRecommendList(page, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getRecommendSuccess(List<CommunityAttentionEntity> communityAttentionEntityList) {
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
    public void getRecommendFailed(ApiException e) {
        // Feed errors go to ExitUtils.exitCode rather than a toast.
        ExitUtils.exitCode(getContext(), e);
    }

    @Override
    public void attention(int position, String userId) {
        // The row position travels with the request and comes back in attentionSuccess, so the
        // matching row can be updated.
        attentionPresenter.attention(position, userId, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void cancelAttention(int position, String userId) {
        attentionPresenter.cancelAttention(position, userId, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void attentionSuccess(int position) {
        ToastUtils.getInstance().showCenter("关注成功");
        // The stored position is the one from the time of the tap, so it points to the right row
        // only if the list has not changed since. The whole list is then redrawn.
        baseRecyclerAdapter.getItem(position).setFlower_status(1);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void attentionFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }


    @Override
    public void cancelAttentionSuccess(int position) {
        ToastUtils.getInstance().showCenter("取消关注成功");
        // Sets flower_status back to 0, so the next follow tap on this row sends a follow again.
        baseRecyclerAdapter.getItem(position).setFlower_status(0);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelAttentionFailed(ApiException e) {
        // On failure flower_status is untouched, so the row keeps its earlier follow state.
        ToastUtils.getInstance().showCenter(e.getMsg());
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
        // A failed like only shows the message; the local toggle made in onLike stays.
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
     * A failed share record is ignored, and the raised forward count stays.
     */
    @Override
    public void shareRecordFailed(ApiException e) {

    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        // The base handler sees the event first; only REFRESH_DYNAMIC then starts the refresh
        // layout's automatic refresh.
        super.onMainEvent(eventBusEntity);
        if (eventBusEntity.getType() == EventBusConfig.REFRESH_DYNAMIC) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void destroy() {
        // The base teardown runs first, then this fragment is cleared from all four presenters.
        super.destroy();
        communityRecommendPresenter.clearView();
        attentionPresenter.clearView();
        likePresenter.clearView();
        sharePresenter.clearView();
    }
}
