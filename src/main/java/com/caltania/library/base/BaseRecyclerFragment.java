/*
 * Provides the fragment counterpart of the list screen: a pull-to-refresh container, a
 * RecyclerView and an empty/error view, with views looked up in the inflated view passed to
 * initView. Subclasses supply the adapter, loadingData and the item click handlers. Both gestures
 * start disabled. initData loads only when getContext reports a network, and otherwise shows the
 * network error view. After each load, stopRefreshView restores the gestures from isRefresh and
 * isLoadMore and toggles between the list and the empty view.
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

public abstract class BaseRecyclerFragment<T extends BaseEntity> extends BaseFragment implements BaseRecyclerView {

    protected RecyclerView recyclerView;

    protected EmptyLayoutView emptyLayoutView;

    protected SmartRefreshLayout refreshLayout;

    protected BaseRecyclerAdapter<T> baseRecyclerAdapter;

    /**
     * Request page. It is set to the default_page resource in initView and on refresh, and nothing
     * in this class increments it.
     */
    protected int page;

    /**
     * Applied to the refresh layout only inside stopRefreshView, so setLoadMore affects the state
     * after the current load ends.
     */
    private boolean isLoadMore = true;

    /**
     * Applied to pull-to-refresh only inside stopRefreshView, like isLoadMore.
     */
    private boolean isRefresh = true;

    @Override
    protected void initView(View view) {
        page = getResources().getInteger(R.integer.default_page);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyLayoutView = view.findViewById(R.id.empty_layout_view);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(getLayoutManager());
        baseRecyclerAdapter = getAdapter();
        // A null adapter would fail at setOnItemClickListener below, so subclasses must return one
        // from getAdapter.
        if (baseRecyclerAdapter != null) recyclerView.setAdapter(baseRecyclerAdapter);
        // Gestures are off until stopRefreshView re-enables them, which stops the user from
        // starting overlapping loads before the first result.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh resets the page and clears existing items before loading, so the result
                // replaces the list rather than extending it.
                page = getResources().getInteger(R.integer.default_page);
                baseRecyclerAdapter.clear();
                loadingData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more reuses the current page value and keeps the items already shown.
                loadingData();
            }
        });
        baseRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's list position maps directly to the clicked entity passed to
                // itemClick.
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
                // Both gestures are switched off again so the retry behaves like the first load,
                // until stopRefreshView runs.
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setEnableRefresh(false);
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // getContext can be null once the fragment is detached, so this must run while it is
        // attached.
        if (NetUtil.isNetworkAvailable(getContext())) {
            loadingData();
        } else {
            emptyLayoutView.setEmptyLayout(R.mipmap.neterror, getString(R.string.network_error), getString(R.string.click_retry));
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void stopRefreshView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Restores the gestures from the stored flags. When the adapter is empty, load-more is
        // forced off below because there is nothing to continue from.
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
        // Runs after every load, replacing the network-error content with the no-data message for
        // any later empty state.
        emptyLayoutView.setEmptyLayout(R.mipmap.neterror, "暂无信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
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
