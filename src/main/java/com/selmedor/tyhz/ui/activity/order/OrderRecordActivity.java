/*
 * Shows a paged list of account records and opens the matching detail screen for a tapped row. The
 * base recycler activity supplies the adapter, the page counter and the loadingData callback. Here
 * that callback asks OrderRecordPresenter for the current page, using the stored "token"
 * preference. Results come back through getSuccess or getFailed, and each non-empty page is handed
 * to the adapter and advances page. Tapping a row dispatches on its bill type, passing the
 * record's from_id under the key the target screen reads.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.entity.OrderRecordEntity;
import com.selmedor.tyhz.ui.adapter.OrderRecordAdapter;
import com.selmedor.tyhz.ui.presenter.OrderRecordPresenter;
import com.selmedor.tyhz.ui.view.OrderRecordView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 订单记录
 */
public class OrderRecordActivity extends BaseRecyclerActivity<OrderRecordEntity> implements OrderRecordView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private OrderRecordPresenter orderRecordPresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.order_record);

        orderRecordPresenter=new OrderRecordPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new OrderRecordAdapter(this);
    }

    @Override
    public void itemClick(Object o, int position) {
        // Taps are ignored unless the isActivityResume flag is set, so no detail screen is started
        // while it is false.
        if (isActivityResume) {
            OrderRecordEntity record = baseRecyclerAdapter.getItem(position);
            Bundle bundle = new Bundle();
            // Any bill type other than 0, 1 or 2 falls through the switch, and the tap opens
            // nothing.
            switch (record.getBill_type()) {
                //订单
                case 0:
                    // Only a partial order is built from the record: from_id becomes the order id,
                    // and money_status receives the bill type, which is always 0 in this branch.
                    OrderEntity order = new OrderEntity();
                    order.setOrder_id(record.getFrom_id());
                    order.setOrder_subject(record.getOrder_subject());
                    order.setMoney_status(record.getBill_type());
                    order.setCreate_time(record.getCreate_time());

                    bundle.putSerializable("order", order);
                    startActivity(this, OrderDetailActivity.class, bundle);
                    break;
                    //提现
                case 1:
                    // Uses the detail screen's own WITHDRAW_ID key, so its initView finds the id
                    // inside this bundle.
                    bundle.putString(WithdrawalRecordDetailActivity.WITHDRAW_ID,record.getFrom_id());
                    startActivity(this, WithdrawalRecordDetailActivity.class, bundle);
                    break;
                    //保证金
                case 2:
                    bundle.putString("margin_id",record.getFrom_id());
                    startActivity(this, CashDepositDetailActivity.class, bundle);
                    break;
            }
        }
    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getOrderRecordList();
    }

    @OnClick(R.id.btnLeft)
    public void onClick(View view) {
        animFinish();
    }

    @Override
    public void getOrderRecordList() {
        orderRecordPresenter.getOrderRecordList(page, PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void getSuccess(List<OrderRecordEntity> orderRecordEntities) {
        // A non-empty page is handed to the adapter and page moves on; for example, a first call
        // with page 1 returning ten records leaves page at 2 for the next request.
        if (orderRecordEntities!=null&&orderRecordEntities.size()>0){
            baseRecyclerAdapter.setList(orderRecordEntities);
            page++;
        }else {
            // An empty reply on page 1 shows nothing, while an empty reply after at least one
            // loaded page shows the load-complete toast.
            if (page>1){
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches this activity from the presenter after the base teardown.
        orderRecordPresenter.clearView();
    }
}
