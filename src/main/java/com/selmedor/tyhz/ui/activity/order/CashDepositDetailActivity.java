/*
 * Shows the details of one record, fetched by the margin id passed through startCashActivity, and
 * offers a refund when the status is 3. initData calls getDetail, and getSuccess fills in the
 * fields. For statuses other than 2 and 4 with a positive effective_time, getSuccess also starts a
 * countdown that updates a label on each tick and fetches the details again when it completes, so
 * the screen picks up the new state. A successful refund posts REFRESH_CASH_DEPOSIT_LIST and
 * closes the screen. destroy clears the presenter and unsubscribes the countdown.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CashDepositDetailEntity;
import com.selmedor.tyhz.enums.CashDepositType;
import com.selmedor.tyhz.ui.presenter.CashDepositDetailPresenter;
import com.selmedor.tyhz.ui.view.CashDepositDetailView;
import com.selmedor.tyhz.utils.RxUtils;
import com.selmedor.tyhz.utils.TimeUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 闪助金详情
 */
public class CashDepositDetailActivity extends BaseActivity implements CashDepositDetailView {
    /**
     * Bundle key written by startCashActivity and read back in initView.
     */
    public static final String MARGIN_ID = "margin_id";
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvTitleContent)
    TextView tvTitleContent;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.container_count_down)
    LinearLayout containerCountDown;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    private String marginId;
    private CashDepositDetailPresenter cashDepositDetailPresenter;
    /**
     * Holds the running countdown so that onCompleted and destroy can unsubscribe it.
     */
    private Subscription subscribe;
    @Override
    protected void initView() {
        tvTitle.setText("闪助金详情");
        cashDepositDetailPresenter = new CashDepositDetailPresenter(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            // If the bundle is missing, marginId stays null and is passed as-is to getDetail and
            // refund.
            marginId = bundle.getString(MARGIN_ID);
        }
    }


    /**
     * Puts the id into a bundle under the "bundle" extra, which is the exact key initView reads.
     */
    public static void startCashActivity(Context context,String marginId){
        Intent intent = new Intent(context, CashDepositDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(MARGIN_ID,marginId);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }
    @Override
    protected void initData() {
        getDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_deposit_detail;
    }


    @OnClick({R.id.btnLeft, R.id.btnConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnConfirm:
                refund(marginId);
                break;
        }
    }

    @Override
    public void getDetail() {
        cashDepositDetailPresenter.getDetail(marginId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(CashDepositDetailEntity entity) {
        if (entity!=null){
            // Missing text fields are shown as empty strings, and a missing amount is shown as
            // "0".
            tvOrderNum.setText(entity.getOrder_no() == null ?"":entity.getOrder_no());
            tvMoney.setText(entity.getReal_amount() == null ?"0":entity.getReal_amount());
            tvTitleContent.setText(entity.getOrder_subject() == null ?"":entity.getOrder_subject());
            tvContent.setText(entity.getOrder_body() == null ?"":entity.getOrder_body());
            // Statuses 2 and 4 hide the countdown and take their label from
            // CashDepositType.getName. Every other status is decided by effective_time below.
            if (entity.getMoney_status() == 2 || entity.getMoney_status() == 4){
                containerCountDown.setVisibility(View.GONE);
                tvState.setText(CashDepositType.getName(entity.getMoney_status()));
            }else {
                // A positive effective_time shows the countdown with the NO_CALLABLE label. A
                // value of zero or less falls to the MERGE_PAY label instead.
                if (entity.getEffective_time()>0){
                    containerCountDown.setVisibility(View.VISIBLE);
                    tvState.setText(CashDepositType.NO_CALLABLE.getName());
                    // doOnSubscribe writes the starting value before the first tick arrives. Each
                    // onNext value is then formatted with TimeUtils.formatTime.
                    subscribe = RxUtils.countdown(entity.getEffective_time())
                            .doOnSubscribe(() ->
                                    tvCountDown.setText(TimeUtils.formatTime(entity.getEffective_time())))
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {
                                    // When the countdown ends, the details are fetched again so
                                    // the state label and the refund button reflect the server's
                                    // current status.
                                    getDetail();
                                    if (subscribe!=null){
                                        subscribe.unsubscribe();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Long aLong) {
                                    tvCountDown.setText(TimeUtils.formatTime(aLong));
                                }
                            });
                }else {
                    containerCountDown.setVisibility(View.GONE);
                    tvState.setText(CashDepositType.MERGE_PAY.getName());
                }
            }
            tvTime.setText(entity.getCreate_time());
            // The refund button is shown only for status 3. Its click calls refund with the loaded
            // marginId.
            if (entity.getMoney_status() == 3){
                btnConfirm.setVisibility(View.VISIBLE);
            }else {
                btnConfirm.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void refund(String marginId) {
        cashDepositDetailPresenter.refund(marginId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void refundSuccess() {
        // cash deposit list refresh event
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_CASH_DEPOSIT_LIST);
        ToastUtils.getInstance().showCenter("申请退款成功");
        // The list refresh event is posted before the screen closes, so the list screen can reload
        // the refunded record.
        animFinish();
    }

    @Override
    public void refundFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        cashDepositDetailPresenter.clearView();
        // The countdown is only created for some statuses, so it may be null when the screen is
        // destroyed.
        if (subscribe!=null){
            subscribe.unsubscribe();
        }
    }
}
