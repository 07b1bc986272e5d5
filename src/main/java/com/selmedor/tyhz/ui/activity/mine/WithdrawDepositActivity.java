/*
 * Withdraws part of the wallet balance to a bound bank card. The balance arrives in the intent
 * bundle under TOTAL_MONEY and caps the amount typed. A text watcher limits the input to two
 * decimals, rejects a leading zero before another digit, and turns the submit button on or off. At
 * start the bank cards are loaded through MineBankCardPresenter; the first card is selected, and a
 * popup is built for choosing another. Submitting sends the selected card id, the typed amount and
 * the token through WithdrawDepositPresenter. On success the screen closes and posts
 * REFRESH_BALANCE. The add, delete and refresh methods of MineBankCardView do nothing here.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.BankCardEntity;
import com.selmedor.tyhz.ui.presenter.MineBankCardPresenter;
import com.selmedor.tyhz.ui.presenter.WithdrawDepositPresenter;
import com.selmedor.tyhz.ui.view.MineBankCardView;
import com.selmedor.tyhz.ui.view.WithdrawDepositView;
import com.selmedor.tyhz.ui.widget.ShowBankCardPop;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 余额提现
 */
public class WithdrawDepositActivity extends BaseActivity implements WithdrawDepositView, MineBankCardView {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etPrice)
    ClearEditText etPrice;
    @BindView(R.id.tvBankCard)
    TextView tvBankCard;
    @BindView(R.id.tvCardNum)
    TextView tvCardNum;
    @BindView(R.id.btnBalanceWithdrawal)
    TextView btnBalanceWithdrawal;
    /**
     * Bundle key shared with MineWalletActivity, which puts the displayed balance under it.
     */
    public static final String TOTAL_MONEY = "total_money";
    private WithdrawDepositPresenter withdrawDepositPresenter;
    private MineBankCardPresenter mineBankCardPresenter;
    private ShowBankCardPop showBankCardPop;
    /**
     * The selected card. It stays null until getBankSuccess receives a non-empty list, and
     * withdrawDeposit and refreshBankCard depend on it.
     */
    private BankCardEntity bankCardEntity;
    /**
     * Stays 0 if no bundle arrives. Then any positive amount is clamped to "0.0", which re-enters
     * the watcher with amount 0, so the button stays disabled.
     */
    private double totalMoney = 0;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.withdrawal_money);
        withdrawDepositPresenter = new WithdrawDepositPresenter(this);
        mineBankCardPresenter = new MineBankCardPresenter(this);
        // Reads the bundle stored under the "bundle" extra. If it is missing, totalMoney keeps its
        // default of 0.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            totalMoney = bundle.getDouble(TOTAL_MONEY, 0d);
        }
        // Cards are requested during view setup behind a loading dialog, which getBankSuccess and
        // getBankFailed both hide.
        getBankCard();
    }

    @Override
    protected void initData() {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Cuts the input to two decimal places. For example, "12.345" has 6 characters
                // with the point at index 2, and 6-1-2=3 is more than 2, so the text becomes
                // subSequence(0,5), which is "12.34". setText re-enters the watcher, so the cursor
                // is moved back to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etPrice.setText(s);
                        etPrice.setSelection(s.length());
                    }
                }
                // A leading zero followed by anything other than a point, such as "05", is reset
                // to "0" with the cursor after it. Input like "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etPrice.setText(s.subSequence(0, 1));
                        etPrice.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse, such as "" or ".", throws and leaves amount at 0, so
                // the else branch disables the button.
                double amount = 0;
                try {
                    amount = Double.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (amount>0){
                    // With a balance of 50.0, typing 80 replaces the text with "50.0". The
                    // resulting callback sees 50.0, which is not above the cap, so the text is not
                    // reset again.
                    if (amount>totalMoney){
                        etPrice.setText(String.valueOf(totalMoney));
                        etPrice.setSelection(String.valueOf(totalMoney).length());
                    }
                    // The button is enabled only when the balance itself is positive. Otherwise a
                    // positive amount leaves the button as it was.
                    if (totalMoney>0){
                        btnBalanceWithdrawal.setBackgroundResource(R.drawable.shape_login_oval_btn);
                        btnBalanceWithdrawal.setEnabled(true);
                    }
                }else {
                    btnBalanceWithdrawal.setBackgroundResource(R.drawable.shape_login_oval_btn_no);
                    btnBalanceWithdrawal.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_deposit;
    }

    @OnClick({R.id.btnLeft, R.id.btnBalanceWithdrawal,R.id.btnSelectBankCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnBalanceWithdrawal:
                withdrawDeposit();
                break;
            case R.id.btnSelectBankCard:
                // The popup exists only after a non-empty card list has arrived. Without one, the
                // user is asked to bind a card first.
                if (showBankCardPop!=null){
                    showBankCardPop.showAtLocation();
                }else {
                    ToastUtils.getInstance().showCenter("请先绑定银行卡");
                }
                break;
        }
    }

    @Override
    public void withdrawDeposit() {
        if (bankCardEntity!=null){
            // The amount is sent as the raw text from the field, already limited by the watcher to
            // two decimals and the balance.
            withdrawDepositPresenter.withdrawDeposit(bankCardEntity.getCard_id(), etPrice.getText().toString(), PreferencesUtils.getStringValues(this, "token"));
        }else {
            ToastUtils.getInstance().showCenter("请先绑定银行卡");
        }
    }


    @Override
    public void success() {
        // After finishing, the balance refresh event lets MineWalletActivity fetch the updated
        // balance.
        animFinish();
        // wallet refresh event
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_BALANCE);
        ToastUtils.getInstance().showCenter("提现成功！");
    }

    @Override
    public void failed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void getBankCard() {
        showLoadingDialog();
        mineBankCardPresenter.getBankCard(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getBankSuccess(List<BankCardEntity> result) {
        // A null or empty list leaves both bankCardEntity and the popup null, so both submitting
        // and choosing a card show the bind-card prompt.
        if (result != null) {
            if (result.size() > 0) {
                BankCardEntity bankCardEntity = result.get(0);
                // The first card is flagged as selected before the same list is handed to the
                // popup.
                bankCardEntity.setSelect(true);
                WithdrawDepositActivity.this.bankCardEntity = bankCardEntity;
                refreshBankCard();
                // The popup callback replaces the selected card and redraws the bank name and card
                // number labels.
                showBankCardPop = new ShowBankCardPop(this, result, cardEntity -> {
                    this.bankCardEntity = cardEntity;
                    refreshBankCard();
                });
            }
        }
        hideLoadingDialog();
    }

    @Override
    public void getBankFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
        hideLoadingDialog();
    }
    @Override
    public void destroy() {
        super.destroy();
        withdrawDepositPresenter.clearView();
        mineBankCardPresenter.clearView();
    }

    /**
     * Requires bankCardEntity to be non-null. It is only called right after a card has been
     * assigned.
     */
    public void refreshBankCard(){
        tvBankCard.setText(bankCardEntity.getBankname());
        tvCardNum.setText(bankCardEntity.getBankcard());
    }

    @Override
    public void deleteBank(int position) {}

    @Override
    public void deleteSuccess(int position) {}

    @Override
    public void deleteFailed(ApiException e) {}

    @Override
    public void addBank(String bankCard) {}

    @Override
    public void addSuccess() {}

    @Override
    public void addFailed(ApiException e) {}

    @Override
    public void stopRefreshView() {}
}
