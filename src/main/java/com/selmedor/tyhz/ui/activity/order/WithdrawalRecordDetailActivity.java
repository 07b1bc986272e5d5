/*
 * Shows the details of one withdrawal record. The record id travels in the intent's "bundle"
 * extra, put there by startWithdrawActivity or by any caller that fills the same WITHDRAW_ID key.
 * initView reads the id and creates WithdrawalRecordDetailPresenter. initData then asks the
 * presenter for the record, passing the id and the stored "token" preference. getSuccess copies
 * each field of the reply into its text view, getFailed hands the error to ExitUtils.exitCode, and
 * destroy detaches the presenter.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.WithdrawalRecordDetailEntity;
import com.selmedor.tyhz.ui.presenter.WithdrawalRecordDetailPresenter;
import com.selmedor.tyhz.ui.view.WithdrawalRecordDetailView;

/**
 * 提现记录详情
 */
public class WithdrawalRecordDetailActivity extends BaseActivity implements WithdrawalRecordDetailView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvTitleContent)
    TextView tvTitleContent;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvBankName)
    TextView tvBankName;
    @BindView(R.id.tvBankCardNum)
    TextView tvBankCardNum;

    private WithdrawalRecordDetailPresenter withdrawalRecordDetailPresenter;

    private String withdrawId;

    /**
     * Key shared by startWithdrawActivity, initView and callers that build the bundle themselves,
     * such as the order record list.
     */
    public static final String WITHDRAW_ID = "withdraw_id";


    @Override
    protected void initView() {
        tvTitle.setText(R.string.record_detail);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // A missing key gives an empty id, while a missing bundle leaves withdrawId null;
            // either value is still sent to the presenter.
            withdrawId = bundle.getString(WITHDRAW_ID, "");
        }

        withdrawalRecordDetailPresenter = new WithdrawalRecordDetailPresenter(this);
    }

    /**
     * 提现详情入口
     */
    public static void startWithdrawActivity(Context context, String id) {
        // The id is wrapped in a Bundle under the "bundle" extra because initView reads it from
        // there and not from a plain extra.
        Intent intent = new Intent(context, WithdrawalRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WITHDRAW_ID, id);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        getWithdrawalRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_deposit_detail;
    }

    @OnClick(R.id.btnLeft)
    public void onViewClicked() {
        animFinish();
    }

    @Override
    public void getWithdrawalRecord() {
        withdrawalRecordDetailPresenter.getWithdrawalRecordDetail(withdrawId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(WithdrawalRecordDetailEntity withdrawalRecordDetailEntity) {
        // A null reply leaves every view as it was.
        if (withdrawalRecordDetailEntity != null) {
            // Each null string field is shown as empty text rather than being passed to setText.
            tvOrderNum.setText(withdrawalRecordDetailEntity.getOrder_no() == null ? "" : withdrawalRecordDetailEntity.getOrder_no());
            tvTitleContent.setText(withdrawalRecordDetailEntity.getOrder_subject() == null ? "" : withdrawalRecordDetailEntity.getOrder_subject());
            tvContent.setText(withdrawalRecordDetailEntity.getOrder_body() == null ? "" : withdrawalRecordDetailEntity.getOrder_body());
            // Status 1 is shown as in progress ("处理中"); every other value, including 0 or an
            // unknown code, is shown as processed ("已处理").
            tvState.setText(withdrawalRecordDetailEntity.getOrder_status() == 1?"处理中":"已处理");
                tvMoney.setText(withdrawalRecordDetailEntity.getTotal_amount() == null ? "" : withdrawalRecordDetailEntity.getTotal_amount());
            tvTime.setText(withdrawalRecordDetailEntity.getCreate_time() == null ? "" : withdrawalRecordDetailEntity.getCreate_time());

            // Bank name and card number are filled only when card data is present; otherwise those
            // two views keep their earlier text.
            if (withdrawalRecordDetailEntity.getCard_data() != null) {
                WithdrawalRecordDetailEntity.CardDataBean cardData = withdrawalRecordDetailEntity.getCard_data();
                tvBankName.setText(cardData.getBankname() == null ? "" : cardData.getBankname());
                tvBankCardNum.setText(cardData.getBankcard() == null ? "" : cardData.getBankcard());
            }
        }

    }

    @Override
    public void getFailed(ApiException apiException) {
        // Errors are passed unchanged to ExitUtils.exitCode, and no field is cleared.
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches this activity from the presenter after the base teardown.
        withdrawalRecordDetailPresenter.clearView();
    }
}
