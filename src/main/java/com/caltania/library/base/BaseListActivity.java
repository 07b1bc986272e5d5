/*
 * Paged list screen. initView wires the adapter from getAdapter and the refresh listeners, and
 * initData starts the first load. The subclass's loadingData must call stopRefreshView to end the
 * spinner and turn the gestures back on. Pull-to-refresh resets page and clears the list before
 * loading. Load-more reuses the current page, so advancing page is up to the subclass.
 */
package com.caltania.library.base;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caltania.library.adapter.BaseCommAdapter;
import com.caltania.library.utils.NetUtil;
import com.kwz.library.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/*
* activity_base_list 页面（ListView），布局需有 refreshLayout、listView
* @param <T> 数据实体
*/
public abstract class BaseListActivity<T> extends BaseActivity {

    protected ListView listView;

    protected SmartRefreshLayout refreshLayout;

    protected BaseCommAdapter<T> baseCommAdapter;

    /**
     * Page number for the next request. It starts at the default_page resource and is reset only
     * on refresh; nothing here increments it.
     */
    protected int page;

    /**
     * Both gesture flags default to true and take effect only in stopRefreshView.
     */
    private boolean isLoadMore = true;

    private boolean isRefresh = true;

    /**
     * 获取adapter
     */
    public abstract BaseCommAdapter getAdapter();

    /**
     * 下拉刷新或上拉加载时的事件，真正开始数据加载
     */
    public abstract void loadingData();

    /**
     * item click
     *
     * @param obj      选中项（adapter.getItem(position)）
     * @param position 选中的position
     */
    public void itemClick(Object obj, int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // Read from an integer resource so that the starting page is defined in one place and
        // shared with onRefresh.
        page = getResources().getInteger(R.integer.default_page);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);

        // getAdapter returns a raw BaseCommAdapter, which is why this method suppresses unchecked
        // warnings. The result must not be null, because listView and stopRefreshView use it
        // directly.
        baseCommAdapter = getAdapter();
        listView.setAdapter(baseCommAdapter);
        // 第一次加载结束（stopRefreshView）前不能刷新、加载更多
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = getResources().getInteger(R.integer.default_page);
                // The list is cleared before loading because setList appends. Without the clear,
                // refreshed rows would follow the old ones.
                baseCommAdapter.clear();
                loadingData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadingData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns null for an out-of-range position, so itemClick can receive
                // null.
                itemClick(baseCommAdapter.getItem(position), position);
            }
        });
    }

    @Override
    protected void initData() {
        // The network is checked only for this first load. Refresh and load-more call loadingData
        // without the check.
        if (NetUtil.isNetworkAvailable(this)) {
            loadingData();
        } else {
            // 没有网络：提示后打开下拉刷新，用户可下拉重试
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            stopRefreshView();
        }
    }

    /**
     * 停止刷新、加载更多，并按 setRefresh、setLoadMore 的设置打开或关闭手势；列表为空时不能加载更多
     */
    public void stopRefreshView() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableRefresh(isRefresh);
        // For example, if isLoadMore is true but the first page came back empty, the count is 0.
        // Load-more then stays off, and only pull-to-refresh can fetch again.
        refreshLayout.setEnableLoadMore(isLoadMore && baseCommAdapter.getCount() > 0);
    }

    /**
     * @param isRefresh 是否需要刷新功能，下次 stopRefreshView 时生效
     */
    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * @param isLoadMore 是否需要加载更多，下次 stopRefreshView 时生效
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }
}
