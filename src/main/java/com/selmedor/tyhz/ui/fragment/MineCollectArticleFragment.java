/*
 * Shows the user's collected articles as a paged list and lets them open or remove an entry. The
 * base fragment calls loadingData, which asks MineCollectArticlePresenter for the current page
 * using the stored "token" preference. getSuccess passes the results to the adapter and advances
 * page. Delete taps from the adapter go through deleteCollect to DeleteCollectPresenter, and a
 * successful delete reloads the list with a pull-to-refresh. Both presenters are created in
 * initView and have clearView called in destroy.
 */
package com.selmedor.tyhz.ui.fragment;

import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.MineCollectArticleEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineCollectArticleAdapter;
import com.selmedor.tyhz.ui.presenter.DeleteCollectPresenter;
import com.selmedor.tyhz.ui.presenter.MineCollectArticlePresenter;
import com.selmedor.tyhz.ui.view.DeleteCollectView;
import com.selmedor.tyhz.ui.view.MineCollectArticleView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * @Description 我收藏的动态页面
 */

public class MineCollectArticleFragment extends BaseRecyclerFragment<MineCollectArticleEntity> implements MineCollectArticleView,
        DeleteCollectView {

    /**
     * Fetches pages of collected articles and answers through getSuccess or getFailed.
     */
    private MineCollectArticlePresenter mineCollectArticlePresenter;
    /**
     * Sends removal requests and answers through deleteCollectSuccess or deleteCollectFailed.
     */
    private DeleteCollectPresenter deleteCollectPresenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Each presenter gets this fragment as its view, so its results come back to the callback
        // methods below.
        mineCollectArticlePresenter = new MineCollectArticlePresenter(this);
        deleteCollectPresenter = new DeleteCollectPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MineCollectArticleAdapter) baseRecyclerAdapter).setOnDeleteItemClickListener(new MineCollectArticleAdapter.OnDeleteItemClickListener() {
            //删除点击事件
            @Override
            public void onDelete(int position) {
                // Looks up the entity by adapter position; when it is null, no delete request is
                // sent.
                MineCollectArticleEntity mineCollectArticleEntity = baseRecyclerAdapter.getItem(position);
                if (mineCollectArticleEntity != null) {
                    // The position goes along with the id, but deleteCollectSuccess reloads the
                    // whole list rather than using it.
                    deleteCollect(mineCollectArticleEntity.getCollect_id(), position);
                }

            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        // The cast in initData depends on this method returning a MineCollectArticleAdapter.
        return new MineCollectArticleAdapter(getContext());
    }

    @Override
    public void itemClick(Object item, int position) {
        // Taps are ignored unless the fragment is resumed, so a background fragment does not open
        // a detail page.
        if (isFragmentResume) {
            MineCollectArticleEntity mineCollectArticleEntity = baseRecyclerAdapter.getItem(position);

            // The detail URL is built from the nested article id plus the saved token, and the
            // page title is "动态详情".
            WebDetailActivity.startActivity(getContext(), WebUrl.getArticleDetail(mineCollectArticleEntity.getCollect_article().getArticle_id(), PreferencesUtils.getStringValues(getContext(), "token")), "动态详情");
        }
    }

    @Override
    public void itemLongClick(Object item, int position) {

    }

    @Override
    public void loadingData() {
        getCollectArticleList();
    }

    @Override
    public void getCollectArticleList() {
        // page is the base-class counter: each non-empty response adds one, so the next call asks
        // for the following page.
        mineCollectArticlePresenter.getCollectArticleList(page, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getSuccess(List<MineCollectArticleEntity> mineCollectArticleEntities) {
        // A non-empty result goes to the adapter and moves page forward, for example from 1 to 2.
        // An empty result shows the load-complete toast only when page is above 1, so an empty
        // first page shows nothing.
        if (mineCollectArticleEntities != null && mineCollectArticleEntities.size() > 0) {
            baseRecyclerAdapter.setList(mineCollectArticleEntities);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException apiException) {
        // Load errors are handed to ExitUtils together with the context.
        ExitUtils.exitCode(getContext(), apiException);
    }

    @Override
    public void deleteCollect(String collect_id, int position) {
        // The presenter takes the position first and the collect id second, the reverse of this
        // method's own parameters.
        deleteCollectPresenter.deleteCollect(position, collect_id, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void deleteCollectSuccess(int position) {
        ToastUtils.getInstance().showCenter(getString(R.string.delete_success));
        // Removal is shown by reloading through autoRefresh, not by dropping the row locally.
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteCollectFailed(ApiException apiException) {
        ExitUtils.exitCode(getContext(), apiException);
    }

    @Override
    protected void destroy() {
        // Base teardown runs first, then clearView is called on both presenters.
        super.destroy();
        deleteCollectPresenter.clearView();
        mineCollectArticlePresenter.clearView();
    }
}
