/*
 * Provides a list screen built on one layout that holds a pull-to-refresh container, a
 * RecyclerView and an empty/error view. Subclasses supply the adapter, the data load and item
 * click handling. initView wires the views and listeners with refresh and load-more switched off.
 * initData checks the network and then either calls loadingData or shows the network error view.
 * When a load finishes, the subclass calls stopRefreshView, which re-enables the gestures from the
 * stored flags and shows either the list or the empty view. page starts at the default_page
 * integer resource and is only reset here, never advanced.
 */
package com.caltania.library.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.OnItemClickListener;
import com.caltania.library.base.view.BaseRecyclerView;
import com.caltania.library.entity.BaseEntity;
import com.caltania.library.utils.NetUtil;
import com.caltania.library.widget.EmptyLayoutView;
import com.kwz.library.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/*
* activity_base_recycler 页面
* @param <T> 数据实体
*/
public abstract class BaseRecyclerActivity<T extends BaseEntity> extends BaseActivity implements BaseRecyclerView {

    protected RecyclerView recyclerView;

    protected EmptyLayoutView emptyLayoutView;

    protected SmartRefreshLayout refreshLayout;

    protected BaseRecyclerAdapter<T> baseRecyclerAdapter;

    /**
     * Page index for the next request. It is reset to the default_page resource in initView and on
     * every pull-to-refresh.
     */
    protected int page;

    /**
     * Desired load-more state, applied only when stopRefreshView runs, so a change through
     * setLoadMore takes effect after the next load finishes.
     */
    private boolean isLoadMore = true;

    /**
     * Desired pull-to-refresh state, deferred the same way through setRefresh.
     */
    private boolean isRefresh = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void initView() {

        page = getResources().getInteger(R.integer.default_page);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyLayoutView = findViewById(R.id.empty_layout_view);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(getLayoutManager());
        baseRecyclerAdapter = getAdapter();
        // getAdapter must return an adapter, because the click listener below is attached to it
        // without a null check.
        if (baseRecyclerAdapter != null) recyclerView.setAdapter(baseRecyclerAdapter);
        // Both gestures stay off until the first load ends in stopRefreshView, so no second load
        // can be started while the first runs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts from the default page and empties the adapter first, so the
                // reloaded items replace the old ones instead of adding to them.
                page = getResources().getInteger(R.integer.default_page);
                baseRecyclerAdapter.clear();
                loadingData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more leaves page and the current items untouched.
                loadingData();
            }
        });
        baseRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the adapter's list directly, mapping the row back to
                // its entity.
                itemClick(baseRecyclerAdapter.getListData().get(position), position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                itemLongClick(baseRecyclerAdapter.getListData().get(position), position);
            }
        });

        emptyLayoutView.setOnRetryClickListener(new EmptyLayoutView.OnRetryClickListener() {
            @Override
            public void onClick() {
                // Before retrying, both gestures are disabled again to match the initial state, so
                // only stopRefreshView turns them back on.
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a network nothing is loaded and the retry view is shown instead. Its retry
        // button runs this method again.
        if (NetUtil.isNetworkAvailable(this)) {
            loadingData();
        } else {
            emptyLayoutView.setEmptyLayout(R.mipmap.neterror, getString(R.string.network_error), getString(R.string.click_retry));
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public void stopRefreshView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Applies the flags stored by setRefresh and setLoadMore. An empty adapter then overrides
        // load-more to off below, since there are no items to page past.
        refreshLayout.setEnableRefresh(isRefresh);
        refreshLayout.setEnableLoadMore(isLoadMore);
        if (baseRecyclerAdapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayoutView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayoutView.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(false);
        }
        // After every load the empty view's content switches to the no-data message. A later empty
        // state therefore shows that text rather than the network error.
        emptyLayoutView.setEmptyLayout(R.mipmap.neterror, "暂无信息");
    }

    @Override
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
