/*
 * Shows the user's wallet balance and routes taps to the withdrawal, bank card, transaction record
 * and invoice web screens. The balance is requested through MineWalletPresenter with the "token"
 * preference, and the result comes back through getSuccess or getFailed. A REFRESH_BALANCE event
 * on the event bus triggers the same fetch again, which is how a finished withdrawal updates the
 * balance shown here. destroy detaches this activity from the presenter.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.order.OrderRecordActivity;
import com.selmedor.tyhz.ui.presenter.MineWalletPresenter;
import com.selmedor.tyhz.ui.view.MineWalletView;

/**
 * 钱包界面
 */
public class MineWalletActivity extends BaseActivity implements MineWalletView {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBank)
    ImageView ivBank;
    @BindView(R.id.ivDeal)
    ImageView ivDeal;
    @BindView(R.id.ivSafety)
    ImageView ivSafety;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.btnWithDraw)
    TextView btnWithDraw;
    @BindView(R.id.btnBankCard)
    RelativeLayout btnBankCard;
    @BindView(R.id.btnDealRecord)
    RelativeLayout btnDealRecord;
    @BindView(R.id.btnSafetySetting)
    RelativeLayout btnSafetySetting;
    private MineWalletPresenter mineWalletPresenter;

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.my_wallet));
        // getWallet dereferences this presenter, so it has to be assigned before any getWallet
        // call, including the one from initData.
        mineWalletPresenter = new MineWalletPresenter(this);
    }

    @Override
    protected void initData() {
        getWallet();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @OnClick({R.id.btnLeft, R.id.btnWithDraw, R.id.btnBankCard, R.id.btnDealRecord,
            R.id.btnInvoice,R.id.btnSafetySetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
               animFinish();
                break;
            case R.id.btnWithDraw:
                Bundle bundle = new Bundle();
                // The balance is read back from the displayed text (for example "12.50" becomes
                // 12.5) and passed under TOTAL_MONEY, where WithdrawDepositActivity uses it as the
                // upper bound for the amount the user can type.
                bundle.putDouble(WithdrawDepositActivity.TOTAL_MONEY,Double.parseDouble(tvMoney.getText().toString()));
                startActivity(this,WithdrawDepositActivity.class,bundle);
                break;
            case R.id.btnBankCard:
                startActivity(this,MineBankCardActivity.class,null);
                break;
            case R.id.btnDealRecord:
                startActivity(this,OrderRecordActivity.class,null);
                break;
            case R.id.btnInvoice:
                // The invoice page URL is built from the stored token, so the web page gets the
                // same session as the API calls.
                WebDetailActivity.startActivity(this, WebUrl.getInvoice(PreferencesUtils.getStringValues(this,"token")),"");
                break;
            case R.id.btnSafetySetting:
                break;
        }
    }


    @Override
    public void getWallet() {
        // The token is read from preferences on every call rather than cached, so a refresh always
        // uses the current value.
        mineWalletPresenter.getWallet(PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void getSuccess(String money) {
        // The text is shown exactly as received, and it is also the value parsed when the
        // withdrawal screen is opened.
        tvMoney.setText(money);
    }
    @Override
    public void getFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void onMainEvent(EventBusEntity busEntity) {
        super.onMainEvent(busEntity);
        // wallet refresh event
        if (busEntity.getType() == EventBusConfig.REFRESH_BALANCE){
            // Re-fetches the balance whenever another screen posts REFRESH_BALANCE, such as
            // WithdrawDepositActivity after a successful withdrawal.
            getWallet();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base class teardown so this view is released from the presenter when the
        // screen closes.
        mineWalletPresenter.clearView();
    }
}
