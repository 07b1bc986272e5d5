/*
 * Shows a paged list of the user's articles of one type and opens an article's detail web page
 * when it is tapped. newInstance puts the type into the fragment arguments and initView reads it
 * back. The base recycler fragment calls loadingData, which asks MineArticlePresenter for the
 * current page with the stored token. success hands each non-empty page to the adapter and moves
 * on to the next page number.
 */
package com.selmedor.tyhz.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ArticleEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineArticleAdapter;
import com.selmedor.tyhz.ui.presenter.MineArticlePresenter;
import com.selmedor.tyhz.ui.view.MineArticleView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 文章
 */

public class MineArticleFragment extends BaseRecyclerFragment<ArticleEntity> implements MineArticleView {
    //类型
    public static final String TYPE = "type";
    //类型
    private String type = "";
    //文章
    private MineArticlePresenter mineArticlePresenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mineArticlePresenter = new MineArticlePresenter(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type argument leaves the type as an empty string, which is still passed to
            // the presenter.
            type = bundle.getString(TYPE, "");
        }
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineArticleAdapter(getContext());
    }

    @Override
    public void itemClick(Object o, int position) {
        // Taps are ignored unless isFragmentResume is set.
        if (!isFragmentResume) {
            return;
        }
        ArticleEntity articleEntity = baseRecyclerAdapter.getItem(position);
        // The detail URL is built from the tapped article's id and the stored token.
        WebDetailActivity.startActivity(getContext(), WebUrl.getArticleDetail(articleEntity.getArticle_id(),
                PreferencesUtils.getStringValues(getContext(), "token")), "文章详情");
    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getArticleList();
    }

    /**
     * 获取文章列表
     */
    @Override
    public void getArticleList() {
        mineArticlePresenter.getArticleList(page, type,
                PreferencesUtils.getStringValues(getContext(), "token"));
    }

    /**
     * 成功
     *
     * @param list
     */
    @Override
    public void success(List<ArticleEntity> list) {
        // page is advanced only when a non-empty list arrives. For example, page 1 returning ten
        // articles moves page to 2, while an empty reply on page 3 shows the load complete toast
        // and leaves page at 3. An empty first page shows no toast.
        if (list != null && list.size() > 0) {
            baseRecyclerAdapter.setList(list);
            page++;
        } else if (page > 1) {
            ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
        }
    }

    /**
     * 失败
     *
     * @param e
     */
    @Override
    public void failed(ApiException e) {
        ExitUtils.exitCode(getContext(), e);
    }

    /**
     * Creates the fragment with the type stored in its arguments, so initView can read it back
     * after the fragment is rebuilt.
     */
    public static MineArticleFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        MineArticleFragment fragment = new MineArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void destroy() {
        super.destroy();
        mineArticlePresenter.clearView();
    }
}
