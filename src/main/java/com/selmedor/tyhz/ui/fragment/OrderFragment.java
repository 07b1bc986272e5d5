/*
 * Shows one category of the user's orders, chosen by an int type, as a paged list. newInstance
 * stores the type under TYPE, initView reads it back, and every getOrderList request sends page,
 * type and the saved token. Tapping an order opens OrderDetailActivity with the entity in a
 * Bundle. An EventBus event of type REFRESH_ORDER_LIST reloads the list through a pull-to-refresh.
 */
package com.selmedor.tyhz.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.ui.activity.order.OrderDetailActivity;
import com.selmedor.tyhz.ui.adapter.OrderAdapter;
import com.selmedor.tyhz.ui.presenter.OrderPresenter;
import com.selmedor.tyhz.ui.view.OrderView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * @Description 订单列表
 */

public class OrderFragment extends BaseRecyclerFragment<OrderEntity> implements OrderView {

    /**
     * Argument key used by both newInstance and initView.
     */
    public static final String TYPE = "type";

    private OrderPresenter orderPresenter;

    /**
     * Order category sent with each request. It stays 0 when the fragment has no arguments or the
     * key is missing.
     */
    private int type;

    @Override
    protected void initView(View view) {
        super.initView(view);
        orderPresenter = new OrderPresenter(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(TYPE, 0);
        }
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new OrderAdapter(getContext());
    }

    @Override
    public void itemClick(Object item, int position) {
        // Uses the item passed by the base class rather than looking it up by position, and skips
        // null items.
        OrderEntity orderEntity = (OrderEntity) item;
        if (orderEntity != null) {
            Bundle bundle = new Bundle();
            // OrderEntity is stored as a Serializable under "order", so the detail screen receives
            // a copy.
            bundle.putSerializable("order", orderEntity);
            startActivity(getActivity(), OrderDetailActivity.class, bundle);
        }
    }

    @Override
    public void itemLongClick(Object item, int position) {

    }

    @Override
    public void loadingData() {
        getOrderList();
    }

    /**
     * Use this factory so the type survives in the fragment's arguments.
     */
    public static OrderFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);

        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setArguments(args);
        return orderFragment;
    }

    /*==============================================接口==============================================*/

    @Override
    public void getOrderList() {
        // Requests the current page for this fragment's type.
        orderPresenter.getOrderList(page, type, PreferencesUtils.getStringValues(getContext(), "token"));
    }


    @Override
    public void orderListSuccess(List<OrderEntity> orderList) {
        // A non-empty list goes to the adapter and page is incremented. An empty result shows the
        // load-complete toast only when page is above 1.
        if (orderList != null && orderList.size() > 0) {
            baseRecyclerAdapter.setList(orderList);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void orderListFailed(ApiException apiException) {
        // Load errors are handed to ExitUtils.
        ExitUtils.exitCode(getContext(), apiException);
    }

    /*==============================================生命周期==============================================*/

    @Override
    protected void destroy() {
        super.destroy();
        orderPresenter.clearView();
    }

    /**
     * EventBus通知刷新数据
     */
    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // The base class handles the event first; here only the order-refresh type triggers a
        // reload, and other types are ignored.
        if (eventBusEntity.getType() == EventBusConfig.REFRESH_ORDER_LIST) {
            refreshLayout.autoRefresh();
        }
    }
}
