/*
 * Lists the user's own posts page by page and handles delete, comment, share and like actions from
 * each row. Three presenters serve it: MineDynamicPresenter for listing and deleting,
 * LikePresenter for likes and SharePresenter for recording shares, each replying through the
 * matching view interface. All three are created in initView and detached in destroy. Row actions
 * arrive through one OnMultiItemClickListener set on the adapter in initData.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.DynamicEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineDynamicAdapter;
import com.selmedor.tyhz.ui.presenter.LikePresenter;
import com.selmedor.tyhz.ui.presenter.MineDynamicPresenter;
import com.selmedor.tyhz.ui.presenter.SharePresenter;
import com.selmedor.tyhz.ui.view.LikeView;
import com.selmedor.tyhz.ui.view.MineDynamicView;
import com.selmedor.tyhz.ui.view.ShareView;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

public class MineDynamicActivity extends BaseRecyclerActivity<DynamicEntity> implements
        MineDynamicView, LikeView, ShareView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private MineDynamicPresenter mineDynamicPresenter;
    private LikePresenter likePresenter;
    private SharePresenter sharePresenter;
    /**
     * Share popup, created on the first share and kept for the rest of the activity's life.
     */
    SharePop sharePop;
    private DynamicEntity shareData;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_dynamic);
        mineDynamicPresenter = new MineDynamicPresenter(this);
        likePresenter = new LikePresenter(this);
        sharePresenter = new SharePresenter(this);

    }

    @Override
    protected void initData() {
        super.initData();
        ((MineDynamicAdapter) baseRecyclerAdapter).setOnMultiItemClickListener(
                new MineDynamicAdapter.OnMultiItemClickListener() {

                    @Override
                    public void onDelete(int position, String treadsId) {
                        deleteDynamic(position, treadsId);
                    }

                    @Override
                    public void onComment(int position, DynamicEntity data) {
                        // isActivityResume is an inherited flag; while it is false the tap opens
                        // nothing. The detail URL carries the saved token, unlike the share link
                        // built in onShare.
                        if (isActivityResume) {
                            WebDetailActivity.startActivity(MineDynamicActivity.this,
                                    WebUrl.getDynamicDetail(data.getTreadsId(), PreferencesUtils.getStringValues(
                                            MineDynamicActivity.this, "token")),
                                    "动态详情", data.getContent());
                        }
                    }

                    @Override
                    public void onShare(int position, DynamicEntity data) {
                        // The share popup is built on the first share and reused for later ones;
                        // its callback reads shareData, the item shared last.
                        shareData = data;
                        if (sharePop == null) {
                            sharePop = new SharePop(MineDynamicActivity.this,
                                    trendId -> {
                                        // The share count is raised and the list redrawn locally
                                        // before the share is recorded with the server.
                                        // shareRecordSuccess does nothing, and a failure goes to
                                        // ExitUtils.exitCode, so the count is not rolled back.
                                        shareData.setShareNum(shareData.getShareNum() + 1);
                                        baseRecyclerAdapter.notifyDataSetChanged();

                                        shareRecord(shareData.getTreadsId());
                                    });
                        }
                        // Null content becomes an empty string, and the shared link is built with
                        // null in place of the token.
                        sharePop.showAtLocation(getString(R.string.app_name),
                                data.getContent() == null ? "" : data.getContent(),
                                WebUrl.getDynamicDetail(data.getTreadsId(), null),
                                R.mipmap.ic_launcher, data.getTreadsId());
                    }

                    @Override
                    public void onLike(int position, DynamicEntity data) {
                        // Toggles the like on the item before the request. Status 0 becomes 1 and
                        // the count goes up; any other status becomes 0 and the count goes down,
                        // so status 0 with 5 likes gives status 1 with 6. Only the id is sent and
                        // likeSuccess is empty, so nothing here redraws the row or undoes the
                        // change on failure.
                        if (data.getLikeStatus() == 0) {
                            data.setLikeStatus(1);
                            data.setLikeNum(data.getLikeNum() + 1);
                        } else {
                            data.setLikeStatus(0);
                            data.setLikeNum(data.getLikeNum() - 1);
                        }

                        clickLike(data.getTreadsId());
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineDynamicAdapter(this);
    }

    @Override
    public void itemClick(Object o, int position) {

    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getMineDynamicList();
    }

    @OnClick(R.id.btnLeft)
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            animFinish();
        }
    }

    @Override
    public void getMineDynamicList() {
        mineDynamicPresenter.getMineDynamicList(page, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getDynamicSuccess(List<DynamicEntity> list) {
        // Same paging rule as the comment list: a non-empty page goes to the adapter and advances
        // page, and an empty reply shows the load-complete toast only after the first page.
        if (list != null && list.size() > 0) {
            baseRecyclerAdapter.setList(list);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    /**
     * A load failure only shows the server message, whereas like and share failures go through
     * ExitUtils.exitCode.
     */
    @Override
    public void getDynamicFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void deleteDynamic(int position, String treadsId) {
        mineDynamicPresenter.deleteDynamic(position, treadsId,
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void deleteSuccess(int position) {
        baseRecyclerAdapter.removeItem(position);
        // The refresh view is stopped only when the delete leaves the list empty.
        if (baseRecyclerAdapter.getItemCount() == 0) {
            stopRefreshView();
        }
    }

    @Override
    public void deleteFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void clickLike(String id) {
        likePresenter.like(id, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void likeSuccess() {

    }

    @Override
    public void likeFailed(ApiException apiException) {
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void shareRecord(String trendId) {
        sharePresenter.shareRecord(trendId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void shareRecordSuccess() {
    }

    @Override
    public void shareRecordFailed(ApiException apiException) {
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void destroy() {
        super.destroy();
        mineDynamicPresenter.clearView();
        likePresenter.clearView();
        sharePresenter.clearView();
    }
}
