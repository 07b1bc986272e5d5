/*
 * Pages through the articles of one category, given by a type code in the arguments, and opens a
 * tapped article as a web page. loadingData asks the presenter for the current page with the saved
 * token. The presenter answers through getSuccess or getFailed, and only getSuccess with rows
 * moves page forward. The type is read in initView, so the fragment must be made through
 * newInstance before its view is built.
 */
package com.selmedor.tyhz.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ArticleEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineArticleAdapter;
import com.selmedor.tyhz.ui.presenter.CommunityArticleDetailsPresenter;
import com.selmedor.tyhz.ui.view.CommunityArticleDetailsView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 文章列表
 */
public class CommunityArticleDetailsFragment extends BaseRecyclerFragment<ArticleEntity> implements CommunityArticleDetailsView {
    private static final String TYPE = "type";
    private CommunityArticleDetailsPresenter communityArticleDetailsPresenter;
    private String type;

    @Override
    protected void initView(View view) {
        super.initView(view);

        Bundle bundle = getArguments();
        // A missing type becomes an empty string, so the presenter never gets null. The bundle
        // itself is non-null only when the fragment was made through newInstance.
        type = bundle.getString(TYPE) == null ? "" : bundle.getString(TYPE);

        communityArticleDetailsPresenter = new CommunityArticleDetailsPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineArticleAdapter(getContext());
    }

    @Override
    public void itemClick(Object item, int position) {
        // Taps are ignored while isFragmentResume is false, so no detail page opens from that
        // state.
        if (!isFragmentResume) return;
        ArticleEntity articleEntity = baseRecyclerAdapter.getItem(position);
        // The detail URL is built from the article id and the saved login token, and the title
        // shown is fixed text.
        WebDetailActivity.startActivity(getContext(), WebUrl.getArticleDetail(articleEntity.getArticle_id(), PreferencesUtils.getStringValues(getContext(), "token")), "文章详情");
    }

    @Override
    public void itemLongClick(Object item, int position) {

    }

    @Override
    public void loadingData() {
        getArticleDetailList();
    }

    public static CommunityArticleDetailsFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        CommunityArticleDetailsFragment fragment = new CommunityArticleDetailsFragment();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getArticleDetailList() {
        communityArticleDetailsPresenter.getArticleDetailList(page, type, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getSuccess(List<ArticleEntity> articleEntity) {
        // A non-empty reply goes to the adapter and page advances; for example, after page 1
        // returns 10 rows the next call asks for page 2. A null or empty reply leaves page
        // unchanged. Past the first page it shows the load-complete toast, while an empty first
        // page stays silent.
        if (articleEntity != null && articleEntity.size() > 0) {
            baseRecyclerAdapter.setList(articleEntity);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException e) {
        // Failures only show the server message; page is not advanced, so the next load asks for
        // the same page again.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }
}
