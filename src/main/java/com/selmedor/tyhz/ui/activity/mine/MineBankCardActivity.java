/*
 * Lists the user's bank cards, adds new ones through an input dialog opened from the right title
 * button, and deletes a card on long press after confirmation. Every call goes through
 * MineBankCardPresenter with the "token" preference. A successful add clears the list and fetches
 * it again from the server. A successful delete removes only the row at the reported position.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.BankCardEntity;
import com.selmedor.tyhz.ui.adapter.MineBankCardAdapter;
import com.selmedor.tyhz.ui.presenter.MineBankCardPresenter;
import com.selmedor.tyhz.ui.view.MineBankCardView;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 我的银行卡
 */
public class MineBankCardActivity extends BaseRecyclerActivity<BankCardEntity> implements MineBankCardView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    private MineBankCardPresenter mineBankCardPresenter;
    /**
     * Both dialogs are created lazily on first use and then reused.
     */
    private ShowPromptDialog showPromptDialog ;
    private ShowInputDialog showInputDialog;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.bank_card);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.add);
        // The right title button is shown as an "add" button in the common background colour.
        tvRight.setTextColor(getResources().getColor(R.color.common_bg_color));
        mineBankCardPresenter = new MineBankCardPresenter(this);
        setLoadMore(false);
        // The card list is not paged; loadingData fetches it whole.
        setRefresh(false);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineBankCardAdapter(this);
    }

    @Override
    public void itemClick(Object data, int position) {

    }

    @Override
    public void itemLongClick(Object data, int position) {
        // The prompt dialog is built once; later long presses only show it again with new text.
        if (showPromptDialog == null) {
            showPromptDialog = new ShowPromptDialog(this);
        }
        BankCardEntity bankCardEntity = baseRecyclerAdapter.getItem(position);
        // The message includes the card's getBankcard value; only the confirm button leads to
        // deleteBank.
        showPromptDialog.showNoImgAndTitlePrompt("确定删除该 "+bankCardEntity.getBankcard()+" 银行卡吗?", getString(R.string.cancel), getString(R.string.confirm), false, new PromptDialogInterface() {
            @Override
            public void leftClickInterface() {

            }

            @Override
            public void rightClickInterface() {
                // position is captured from the long press and used for both the request and the
                // later row removal.
                deleteBank(position);
            }
        });
    }

    @Override
    public void loadingData() {
        getBankCard();
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // The click listener is set only when the dialog is first created, so it is
                // attached once.
                if (showInputDialog == null) {
                    showInputDialog = new ShowInputDialog(this);
                    showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight(String cardNumber, String title) {
                            // A null or empty number shows a toast and sends no request; any other
                            // text is sent as entered.
                            if (TextUtils.isEmpty(cardNumber)) {
                                ToastUtils.getInstance().showCenter("银行卡不能为空");
                            } else {
                                addBank(cardNumber);
                            }
                        }
                    });
                }
                // The dialog is given a title, a hint, null, and the cancel and confirm labels.
                showInputDialog.showDialog("银行卡号",
                        "请输入银行卡号", null, getString(R.string.cancel), getString(R.string.confirm));
                break;
        }
    }

    @Override
    public void getBankCard() {
        mineBankCardPresenter.getBankCard(PreferencesUtils.getStringValues(MineBankCardActivity.this,
                "token"));
    }

    @Override
    public void getBankSuccess(List<BankCardEntity> bankCardEntities) {
        // A null or empty result leaves the adapter unchanged.
        if (bankCardEntities != null && bankCardEntities.size() > 0) {
            baseRecyclerAdapter.setList(bankCardEntities);
        }
    }

    @Override
    public void getBankFailed(ApiException ex) {
        ToastUtils.getInstance().showCenter(ex.getMsg());
    }

    @Override
    public void deleteBank(int position) {
        // The card id is read from the adapter item at position, so the row must still be there
        // when this runs.
        mineBankCardPresenter.deleteBankCard(position, baseRecyclerAdapter.getItem(position).getCard_id(),
                PreferencesUtils.getStringValues(MineBankCardActivity.this, "token"));
    }

    @Override
    public void deleteSuccess(int position) {
        ToastUtils.getInstance().showCenter("删除成功");
        // Only the local row is removed; the list is not fetched again after a delete.
        baseRecyclerAdapter.removeItem(position);
    }

    @Override
    public void deleteFailed(ApiException ex) {
        // Delete failures go to ExitUtils.exitCode, while fetch and add failures only show a
        // toast.
        ExitUtils.exitCode(this, ex);
    }

    @Override
    public void addBank(String bankcard) {
        mineBankCardPresenter.addBankCard(bankcard, PreferencesUtils.getStringValues(MineBankCardActivity.this,
                "token"));
    }

    @Override
    public void addSuccess() {
        // The empty layout is shown and the list cleared before the fetch. If the fetch then
        // returns nothing, getBankSuccess leaves the list empty with the empty layout still
        // visible.
        emptyLayoutView.setVisibility(View.VISIBLE);
        baseRecyclerAdapter.clear();
        // Fetching again brings in the newly added card from the server instead of inserting it
        // locally.
        getBankCard();
    }

    @Override
    public void addFailed(ApiException ex) {
        ToastUtils.getInstance().showCenter(ex.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        mineBankCardPresenter.clearView();
    }
}
