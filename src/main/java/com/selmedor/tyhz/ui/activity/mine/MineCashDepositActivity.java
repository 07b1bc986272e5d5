/*
 * Shows the user's security deposits as a paged list. Tapping a row opens
 * CashDepositDetailActivity with that row's margin_id, while a button in the row asks
 * CashDepositDetailPresenter for a refund. A successful refund, or a REFRESH_CASH_DEPOSIT_LIST
 * event, auto-refreshes the list. Of the CashDepositDetailView callbacks, only the refund and
 * failure handlers act here.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CashDepositDetailEntity;
import com.selmedor.tyhz.entity.CashDepositEntity;
import com.selmedor.tyhz.ui.activity.order.CashDepositDetailActivity;
import com.selmedor.tyhz.ui.adapter.MineCashDepositAdapter;
import com.selmedor.tyhz.ui.presenter.CashDepositDetailPresenter;
import com.selmedor.tyhz.ui.presenter.MineCashDepositPresenter;
import com.selmedor.tyhz.ui.view.CashDepositDetailView;
import com.selmedor.tyhz.ui.view.MineCashDepositView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**我的保证金*/
public class MineCashDepositActivity extends BaseRecyclerActivity<CashDepositEntity> implements MineCashDepositView, CashDepositDetailView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    private MineCashDepositPresenter mineCashDepositPresenter;
    private CashDepositDetailPresenter cashDepositDetailPresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.my_cash_deposit));

        mineCashDepositPresenter = new MineCashDepositPresenter(this);
        // Only this presenter's refund call is used here; its detail callbacks are left empty.
        cashDepositDetailPresenter = new CashDepositDetailPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((MineCashDepositAdapter)baseRecyclerAdapter).setOnClickListener(position -> {
            CashDepositEntity cashDepositEntity = baseRecyclerAdapter.getItem(position);
            refund(cashDepositEntity.getMargin_id());
        });

    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineCashDepositAdapter(this);
    }

    @Override
    public void itemClick(Object data, int position) {
        if (!isActivityResume) return;
        CashDepositEntity cashDepositEntity = baseRecyclerAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // Only the margin_id is passed on, under the key "margin_id".
        bundle.putString("margin_id", cashDepositEntity.getMargin_id());
        startActivity(MineCashDepositActivity.this, CashDepositDetailActivity.class, bundle);
    }

    @Override
    public void itemLongClick(Object data, int position) {

    }

    @Override
    public void loadingData() {
        getCashDepositList();
    }

    @OnClick({R.id.btnLeft})
    public void onClick(View view) {
        animFinish();
    }

    @Override
    public void getCashDepositList() {
        // page comes from the base class and is advanced only in getSuccess when a non-empty page
        // arrives.
        mineCashDepositPresenter.getCashDepositList(page, PreferencesUtils
                .getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(List<CashDepositEntity> cashDepositEntities) {
        // Example: at page 1 a non-empty result is passed to setList and page becomes 2; an empty
        // result at page 3 shows the load-complete toast; an empty result at page 1 shows nothing.
        if (cashDepositEntities != null && cashDepositEntities.size() > 0) {
            //显示列表
            baseRecyclerAdapter.setList(cashDepositEntities);
            page ++;
        } else {
            if (page > 1){
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void refund(String margin_id) {
        cashDepositDetailPresenter.refund(margin_id, PreferencesUtils
                .getStringValues(this, "token"));
    }

    @Override
    public void refundSuccess() {
        // The list is refreshed as a whole instead of updating the refunded row.
        refreshLayout.autoRefresh();
    }

    @Override
    public void refundFailed(ApiException ex) {
        // Refund failures and detail failures both go to ExitUtils.exitCode.
        ExitUtils.exitCode(this, ex);
    }

    @Override
    public void getDetail() {

    }

    @Override
    public void getSuccess(CashDepositDetailEntity cashDepositDetailEntity) {

    }

    @Override
    public void getFailed(ApiException ex) {
        ExitUtils.exitCode(this, ex);
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        // Other event types are handled only by the base class.
        if (eventBusEntity.getType() == EventBusConfig.REFRESH_CASH_DEPOSIT_LIST){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        mineCashDepositPresenter.clearView();
        // Both presenters are cleared after the base class destroy.
        cashDepositDetailPresenter.clearView();
    }
}
