/*
 * Shows one order's details and drives the actions allowed at its money status. The caller passes
 * an OrderEntity in a bundle, and initView fills a first view from it and keeps its order id.
 * initData then asks OrderDetailPresenter for the full detail, and getSuccess(OrderDetailEntity)
 * stores it and sets the title, status text, buttons and rating. These depend on the status and on
 * whether the stored user_id equals the order's user id. Button taps confirm through one shared
 * prompt dialog and then call a presenter; each action success except payment reloads the detail,
 * so the page redraws from the server. Payment first fetches the wallet balance, then shows a
 * pay-type dialog, and closes the page once payment completes.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.caltania.paylibrary.PayAgent;
import com.caltania.paylibrary.listeners.OnPayListener;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.OrderDetailEntity;
import com.selmedor.tyhz.entity.OrderEntity;
import com.selmedor.tyhz.entity.PayInfoEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.presenter.CompleteOrderPresenter;
import com.selmedor.tyhz.ui.presenter.MineWalletPresenter;
import com.selmedor.tyhz.ui.presenter.OrderDetailPresenter;
import com.selmedor.tyhz.ui.presenter.PayPresenter;
import com.selmedor.tyhz.ui.presenter.ProtectionPresenter;
import com.selmedor.tyhz.ui.presenter.RefundJudgePresenter;
import com.selmedor.tyhz.ui.view.CompleteOrderView;
import com.selmedor.tyhz.ui.view.MineWalletView;
import com.selmedor.tyhz.ui.view.OrderDetailView;
import com.selmedor.tyhz.ui.view.PayView;
import com.selmedor.tyhz.ui.view.ProtectionView;
import com.selmedor.tyhz.ui.view.RefundJudgeView;
import com.selmedor.tyhz.ui.widget.ShowPayTypeDialog;
import com.selmedor.tyhz.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页面
 **/
public class OrderDetailActivity extends BaseActivity
        implements OrderDetailView, PayView, ProtectionView,
        CompleteOrderView, RefundJudgeView, MineWalletView {
    /**
     * Key under which startOrderActivity stores the serialized OrderEntity inside the "bundle"
     * extra, and under which initView reads it back.
     */
    public static final String ORDER = "order";
    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHeader)
    GlideImageView ivHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSide)
    TextView tvSide;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvOrderTitle)
    TextView tvOrderTitle;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    /**
     * Primary button. Its text and meaning follow the money status: pay at 1, complete at 2, grade
     * at 3, agree to the refund at 5, request protection at 7.
     */
    @BindView(R.id.btnAction)
    TextView btnAction;
    /**
     * Secondary button: cancel at status 1, request a refund at 2, reject the refund at 5.
     */
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.rating_container)
    RelativeLayout ratingContainer;
    @BindView(R.id.btnQuestion)
    RelativeLayout btnQuestion;
    /**
     * 订单id
     */
    private String orderId;

    /**
     * Each presenter is built in initView with this activity as its view and is cleared in
     * destroy; the activity implements one view interface per presenter.
     */
    private OrderDetailPresenter orderDetailPresenter;
    private PayPresenter payPresenter;
    private ProtectionPresenter protectionPresenter;
    private CompleteOrderPresenter completeOrderPresenter;
    private RefundJudgePresenter refundJudgePresenter;
    private MineWalletPresenter mineWalletPresenter;
    /**
     * Created on the first tap of either status button and reused for every confirmation prompt
     * after that.
     */
    private ShowPromptDialog showPromptDialog;

    /**
     * Builds all six presenters, then fills title, money, subject, body and time from the passed
     * OrderEntity. The detail response later overwrites these in getSuccess.
     */
    @Override
    protected void initView() {
        orderDetailPresenter = new OrderDetailPresenter(this);
        payPresenter = new PayPresenter(this);
        protectionPresenter = new ProtectionPresenter(this);
        completeOrderPresenter = new CompleteOrderPresenter(this);
        refundJudgePresenter = new RefundJudgePresenter(this);
        mineWalletPresenter = new MineWalletPresenter(this);
        // Reads the Bundle under the extra "bundle", as startOrderActivity writes it. If the page
        // is opened any other way, order stays null, only the presenters are set, and orderId
        // stays null for the detail request.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        OrderEntity order = null;
        if (bundle != null)
            order = (OrderEntity) bundle.get(ORDER);
        if (order != null) {
            // Only the title is set here, and only for statuses 1 through 6; 7, 8 or any other
            // value leave it unset until getSuccess handles the status.
            switch (order.getMoney_status()) {
                case 1:
                    tvTitle.setText("\u7b49\u5f85\u4ed8\u6b3e");
                    break;
                case 2:
                    tvTitle.setText("\u670d\u52a1\u4e2d");
                    break;
                case 3:
                    tvTitle.setText("\u5df2\u5b8c\u6210");
                    break;
                case 4:
                    tvTitle.setText("\u5df2\u5173\u95ed");
                    break;
                case 5:
                    tvTitle.setText("\u9000\u6b3e\u7533\u8bf7\u4e2d");
                    break;
                case 6:
                    tvTitle.setText("\u5df2\u9000\u6b3e");
                    break;
                default:
                    break;
            }
            // orderId is taken from the passed entity; getOrderDetail, cancelOrder, refund and
            // protection all send this value.
            orderId = order.getOrder_id();
            tvMoney.setText(getString(R.string.money_s, order.getTotal_amount()));
            // A null subject, body or creation time is shown as empty text.
            tvOrderTitle.setText(order.getOrder_subject() == null ? "" : order.getOrder_subject());
            tvDescribe.setText(order.getOrder_body() == null ? "" : order.getOrder_body());
            tvTime.setText(order.getCreate_time() == null ? "" : order.getCreate_time());
        }
    }

    /**
     * 打开订单详情页面
     *
     * @param activity 上下文
     * @param order    订单
     */
    public static void startOrderActivity(Context activity, OrderEntity order) {
        // Serializes the order into a new Bundle under ORDER and nests that bundle under the extra
        // "bundle", the two keys initView reads.
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER, order);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Loads the full detail from the server; its result arrives in
        // getSuccess(OrderDetailEntity).
        getOrderDetail();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * 页面点击事件
     */
    @OnClick({R.id.btnCancel, R.id.btnAction, R.id.btnLeft, R.id.btnQuestion, R.id.ivHeader})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both status switches read orderDetailEntity, the server copy, not the passed
            // OrderEntity, so they follow the last loaded status.
            case R.id.btnAction://状态按钮
                if (showPromptDialog == null)
                    showPromptDialog = new ShowPromptDialog(this);
                // Before the detail has loaded this does nothing. Statuses 4, 6 and 8 have no
                // case, so a tap at those statuses does nothing either.
                if (orderDetailEntity != null)
                    switch (orderDetailEntity.getMoney_status()) {
                        case 1://待付款
                            // Payment starts with a wallet request; the balance comes back in
                            // getSuccess(String), which opens the pay-type dialog.
                            getWallet();
                            break;
                        case 2://服务中
                            // Only the right button of the prompt runs completeOrder; the left
                            // callback is empty.
                            showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u8be5\u8ba2\u5355\u5df2\u5b8c\u6210?", getString(R.string.cancel), getString(R.string.confirm), false,
                                    new PromptDialogInterface() {
                                        @Override
                                        public void leftClickInterface() {

                                        }

                                        @Override
                                        public void rightClickInterface() {
                                            completeOrder();
                                        }
                                    });
                            break;
                        case 3://已完成
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", orderId);
                            // Passes orderId as "order_id" to OrderGradeActivity; at status 3 the
                            // button reads as a grade button only for the party who has not yet
                            // scored.
                            startActivity(OrderDetailActivity.this, OrderGradeActivity.class, bundle);
                            break;
                        case 5:
                            showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u540c\u610f\u8be5\u9000\u6b3e\u5417?", getString(R.string.cancel), getString(R.string.confirm), false,
                                    new PromptDialogInterface() {
                                        @Override
                                        public void leftClickInterface() {

                                        }

                                        @Override
                                        public void rightClickInterface() {
                                            // The type sent to the server is 1 after the agree
                                            // prompt here and 0 after the reject prompt under
                                            // btnCancel.
                                            refundJudge(1);
                                        }
                                    });
                            break;
                        case 7:
                            showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u7533\u8bf7\u7ef4\u6743\u5417?", getString(R.string.cancel), getString(R.string.confirm), false,
                                    new PromptDialogInterface() {
                                        @Override
                                        public void leftClickInterface() {

                                        }

                                        @Override
                                        public void rightClickInterface() {
                                            // Confirming sends a protection request for orderId;
                                            // success reloads the detail.
                                            protection();
                                        }
                                    });
                            break;
                    }
                break;
            case R.id.btnCancel://状态按钮
                if (showPromptDialog == null)
                    showPromptDialog = new ShowPromptDialog(this);
                // btnCancel covers status 1 (cancel), 2 (request refund) and 5 (reject refund).
                // Other statuses, and taps before the detail has loaded, do nothing.
                if (orderDetailEntity != null)
                switch (orderDetailEntity.getMoney_status()) {
                    case 1://待付款
                        showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u53d6\u6d88\u8be5\u8ba2\u5355\u5417?", getString(R.string.cancel), getString(R.string.confirm), false,
                                new PromptDialogInterface() {
                                    @Override
                                    public void leftClickInterface() {

                                    }

                                    @Override
                                    public void rightClickInterface() {
                                        cancelOrder();
                                    }
                                });
                        break;
                    case 2://服务中
                        showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u7533\u8bf7\u9000\u6b3e\u5417?", getString(R.string.cancel), getString(R.string.confirm), false,
                                new PromptDialogInterface() {
                                    @Override
                                    public void leftClickInterface() {

                                    }

                                    @Override
                                    public void rightClickInterface() {
                                        refund();
                                    }
                                });
                        break;
                    case 5:
                        showPromptDialog.showNoImgAndTitlePrompt("\u786e\u5b9a\u62d2\u7edd\u8be5\u9000\u6b3e\u5417?", getString(R.string.cancel), getString(R.string.confirm), false,
                                new PromptDialogInterface() {
                                    @Override
                                    public void leftClickInterface() {

                                    }

                                    @Override
                                    public void rightClickInterface() {
                                        refundJudge(0);
                                    }
                                });
                        break;
                }
                break;
            case R.id.btnLeft://关闭
                animFinish();
                break;
            case R.id.btnQuestion://查看问题
                // The web page is opened only while isActivityResume is true. The URL is built
                // from the detail's question_id and the stored token. getSuccess shows this button
                // only when question_id is non-null and not "0".
                if (isActivityResume)
                    WebDetailActivity.startActivity(this, WebUrl.getQuestionDetail(orderDetailEntity.getQuestion_id(), PreferencesUtils.getStringValues(this, "token")), "\u54a8\u8be2\u8be6\u60c5");
                break;
        }
    }

    @Override
    public void getOrderDetail() {
        // Each request in this page passes the token kept in preferences under "token".
        orderDetailPresenter.getOrderDetail(orderId, PreferencesUtils.getStringValues(this,"token"));
    }

    /**
     * 订单详情实体类
     */
    private OrderDetailEntity orderDetailEntity;

    @Override
    public void getSuccess(OrderDetailEntity data) {
        // The rating is hidden at the start of every reload; only status 3 with a score above 0
        // shows it again, so a rating from an earlier load does not linger.
        ratingContainer.setVisibility(View.GONE);
        // A null response keeps the previous entity and leaves the views as they were.
        if (data != null) {
            orderDetailEntity = data;
            // All views, including the status buttons, are filled only when getToOrderUser is
            // non-null. Otherwise the entity is still stored, so clicks use the new status while
            // the views keep their old content.
            if (data.getToOrderUser() != null) {
                ivHeader.loadImage(data.getToOrderUser().getUser_head_img(), R.mipmap.default_head_img);
                tvName.setText(data.getToOrderUser().getUser_nick() == null ? "" : data.getToOrderUser().getUser_nick());
                tvOrderNumber.setText(data.getOrder_no() == null ? "" : data.getOrder_no());
                tvMoney.setText(getString(R.string.money_s, data.getTotal_amount()));
                tvOrderTitle.setText(data.getOrder_subject() == null ? "" : data.getOrder_subject());
                tvDescribe.setText(data.getOrder_body() == null ? "" : data.getOrder_body());
                tvTime.setText(data.getCreate_time() == null ? "" : data.getCreate_time());

                // A carry-out time of "0" shows a placeholder text; a null time shows empty.
                if ("0".equals(data.getCarryOutTime())) {
                    tvEndTime.setText("\u6682\u65e0");
                } else {
                    tvEndTime.setText(data.getCarryOutTime() == null ? "" : data.getCarryOutTime());
                }
                if (data.getQuestion_id() == null) {
                    btnQuestion.setVisibility(View.GONE);
                } else {
                    if ("0".equals(data.getQuestion_id())) {
                        btnQuestion.setVisibility(View.GONE);
                    } else {
                        btnQuestion.setVisibility(View.VISIBLE);
                    }
                }
                // Compares the stored user_id with the order's user_id; equal means the signed-in
                // user is the order's own user, and the side label reflects that.
                if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                    tvSide.setText("\u9700\u6c42\u65b9");
                } else {
                    tvSide.setText("\u670d\u52a1\u65b9");
                }
                // Buttons depend on both status and side. Example: at status 2 the order's own
                // user sees neither button, while the other party sees complete and refund. At
                // status 5 it is the reverse, and only the order's own user may agree or reject. A
                // status outside 1 to 8 leaves the buttons as last set.
                switch (data.getMoney_status()) {
                    case 1:
                        // At status 1 only the other party gets the pay button; the cancel button
                        // is shown to both sides.
                        if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                            btnAction.setVisibility(View.GONE);
                        } else {
                            btnAction.setVisibility(View.VISIBLE);
                            btnAction.setText(R.string.immediate_pay);
                        }
                        btnCancel.setText("\u53d6\u6d88\u8ba2\u5355");
                        btnCancel.setVisibility(View.VISIBLE);

                        tvTitle.setText("\u7b49\u5f85\u4ed8\u6b3e");
                        tvOrderStatus.setText("\u5f85\u4ed8\u6b3e");
                        break;
                    case 2:
                        if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                            btnAction.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                        } else {
                            btnAction.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnAction.setText("\u5b8c\u6210");
                            btnCancel.setText("\u9000\u6b3e");
                        }

                        tvOrderStatus.setText("\u670d\u52a1\u4e2d");
                        tvTitle.setText("\u670d\u52a1\u4e2d");
                        break;
                    case 3:
                        if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                            btnAction.setVisibility(View.GONE);
                            // At status 3 a score above 0 shows the rating bar on both sides. With
                            // no score the order's own user sees neither the rating nor the action
                            // button, while the other party gets a grade button.
                            if (data.getOrder_score() > 0) {
                                ratingContainer.setVisibility(View.VISIBLE);
                                ratingBar.setRating(data.getOrder_score());
                            }
                        } else {
                            if (data.getOrder_score() > 0) {
                                btnAction.setVisibility(View.GONE);
                                ratingContainer.setVisibility(View.VISIBLE);
                                ratingBar.setRating(data.getOrder_score());
                            } else {
                                btnAction.setVisibility(View.VISIBLE);
                                btnAction.setText("\u7acb\u5373\u8bc4\u5206");
                                ratingContainer.setVisibility(View.GONE);
                            }
                        }
                        btnCancel.setVisibility(View.GONE);

                        tvTitle.setText("\u5df2\u5b8c\u6210");
                        tvOrderStatus.setText("\u5df2\u5b8c\u6210");
                        break;
                    case 4:
                        tvTitle.setText("\u5df2\u5173\u95ed");
                        tvOrderStatus.setText("\u5df2\u5173\u95ed");
                        btnAction.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                        break;
                    case 5:
                        tvTitle.setText("\u9000\u6b3e\u552e\u540e");
                        tvOrderStatus.setText("\u9000\u6b3e\u552e\u540e\u4e2d");
                        // Only the order's own user can judge a pending refund; the other party
                        // sees no buttons at status 5.
                        if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                            btnAction.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnAction.setText("\u540c\u610f");
                            btnCancel.setText("\u62d2\u7edd");
                        } else {
                            btnAction.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                        }
                        break;
                    case 6:
                        tvTitle.setText("\u5df2\u9000\u6b3e");
                        tvOrderStatus.setText("\u5df2\u9000\u6b3e");
                        btnAction.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                        break;
                    case 7:
                        tvTitle.setText("\u53ef\u7ef4\u6743");
                        tvOrderStatus.setText("\u53ef\u7ef4\u6743");
                        btnCancel.setVisibility(View.GONE);
                        // At status 7 only the other party gets the action button, which asks to
                        // confirm a protection request.
                        if (PreferencesUtils.getStringValues(this, "user_id").equals(data.getUser_id())) {
                            btnAction.setVisibility(View.GONE);
                        } else {
                            btnAction.setVisibility(View.VISIBLE);
                            btnAction.setText("\u53ef\u7ef4\u6743");
                        }
                        break;
                    case 8:
                        tvTitle.setText("\u7ef4\u6743\u4e2d");
                        tvOrderStatus.setText("\u7ef4\u6743\u4e2d");
                        btnCancel.setVisibility(View.GONE);
                        btnAction.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    @Override
    public void getWallet() {
        // Requests the wallet balance; the result is handled in getSuccess(String).
        mineWalletPresenter.getWallet(PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * Built on the first balance result and reused afterwards, so its listener is registered only
     * once.
     */
    private ShowPayTypeDialog showPayTypeDialog;

    /**
     * data is the balance as text. It and the order's total amount are parsed with
     * Double.parseDouble, so a non-numeric value throws NumberFormatException. Example: balance
     * "20.5" and total "30" show the dialog with 20.5 and 30.0.
     */
    @Override
    public void getSuccess(String data) {
        if (showPayTypeDialog == null) {
            showPayTypeDialog = new ShowPayTypeDialog(this);
            showPayTypeDialog.setOnItemClickListener(new ShowPayTypeDialog.onItemClickListener() {
                @Override
                public void onLeft() {

                }

                @Override
                public void onRight(int type) {
                    // The listener reads orderDetailEntity when the user confirms, so it pays the
                    // most recently loaded order number with the chosen type.
                    pay(orderDetailEntity.getOrder_no(), type);
                }
            });
        }
        showPayTypeDialog.showDialog(Double.parseDouble(data), Double.parseDouble(orderDetailEntity.getTotal_amount()), true, getString(R.string.cancel), getString(R.string.confirm));
    }

    @Override
    public void getFailed(ApiException e) {
        // Hands the error to ExitUtils.exitCode, as the refund, protection, complete and
        // refund-judge failures also do.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void cancelOrder() {
        // Cancels by orderId; success shows a toast and reloads the detail so the buttons match
        // the new status.
        orderDetailPresenter.cancelOrder(orderId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void cancelSuccess() {
        ToastUtils.getInstance().showCenter("\u8ba2\u5355\u53d6\u6d88\u6210\u529f");
        getOrderDetail();
    }

    @Override
    public void cancelFailed(ApiException e) {
        // Unlike most failures here, a cancel failure only shows the server message and does not
        // reload.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void refund() {
        // Requests a refund by orderId after the status 2 prompt; success reloads the detail.
        orderDetailPresenter.refund(orderId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void refundSuccess() {
        ToastUtils.getInstance().showCenter("\u7533\u8bf7\u9000\u6b3e\u6210\u529f");
        getOrderDetail();
    }

    @Override
    public void refundFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void pay(String order_no, int type) {
        // The chosen type is stored before the request so paySuccess can pick its branch. Example:
        // type 2 takes the else branch, which refreshes the list and closes the page at once.
        payType = type;
        payPresenter.payOrder(type, order_no, PreferencesUtils.getStringValues(this,"token"));
    }
    /**
     * 1 Alipay, 2 balance, as ShowPayTypeDialog gives them. The default of 1 takes the Alipay
     * branch for a response with no pay() call first.
     */
    private int payType=1;
    /**
     * For type 1 the server's url_build is handed to PayAgent's Alipay flow, and the page closes
     * only when that flow reports success.
     */
    @Override
    public void paySuccess(PayInfoEntity data) {
        // 1 为支付宝支付，其余方式由服务端直接完成
        if (payType == 1) {
            // With type 1 and null data nothing happens: no toast, and the page stays open.
            if (data != null) {
                // A biz_content that is not JSON or lacks total_amount is caught and its stack
                // trace printed; the payment still starts below.
                try {
                    JSONObject object = new JSONObject(data.getBiz_content());
                    String total = object.getString("total_amount");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PayAgent.getInstance().startPayAliPay(this, data.getUrl_build(), new OnPayListener() {
                    @Override
                    public void onStartPay() {

                    }

                    @Override
                    public void onPaySuccess() {
                        // On success the order list is told to refresh through the event bus, a
                        // toast is shown and the page closes.
                        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_ORDER_LIST);
                        ToastUtils.getInstance().showCenter("\u652f\u4ed8\u5b8c\u6210");
                        animFinish();
                    }

                    @Override
                    public void onPayFail(String code, String msg) {
                        // A failed Alipay payment shows its message and keeps the page open, so
                        // the pay button can be tapped again.
                        ToastUtils.getInstance().showCenter(msg);
                    }
                });
            }
        } else {
            // Any type other than 1 counts as already completed once the server answers, and gets
            // the same refresh, toast and close as a finished Alipay payment.
            EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_ORDER_LIST);
            ToastUtils.getInstance().showCenter("\u652f\u4ed8\u5b8c\u6210");
            animFinish();
        }
    }

    @Override
    public void payFailed(ApiException e) {
        // A failed pay request shows the server message; the page stays open and is not reloaded.
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void protection() {
        // Sends the protection request by orderId after the status 7 prompt.
        protectionPresenter.protection(orderId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void protectionSuccess() {
        ToastUtils.getInstance().showCenter("\u7ef4\u6743\u6210\u529f");
        getOrderDetail();
    }

    @Override
    public void protectionFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void completeOrder() {
        // Completes by the detail's order_no rather than orderId. It is reached only from the
        // status 2 prompt, which needs a loaded orderDetailEntity.
        completeOrderPresenter.completeOrder(orderDetailEntity.getOrder_no(), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void completeSuccess() {
        ToastUtils.getInstance().showCenter("\u8ba2\u5355\u786e\u8ba4\u6210\u529f");
        getOrderDetail();
    }

    @Override
    public void completeFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void refundJudge(int type) {
        // Sends the detail's order_id with type 1 to agree or 0 to reject; success reloads the
        // detail.
        refundJudgePresenter.refundJudge(orderDetailEntity.getOrder_id(), type, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void refundJudgeSuccess() {
        ToastUtils.getInstance().showCenter("\u6210\u529f");
        getOrderDetail();
    }

    @Override
    public void refundJudgeFailed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    /**
     * Calls the base handler first, then reloads the detail for REFRESH_ORDER_DETAIL events; other
     * event types are left to the base class.
     */
    @Override
    public void onMainEvent(EventBusEntity busEntity) {
        super.onMainEvent(busEntity);
        if (busEntity.getType() == EventBusConfig.REFRESH_ORDER_DETAIL)
            getOrderDetail();
    }

    /**
     * Runs the base teardown, then calls clearView on each of the six presenters built in
     * initView.
     */
    @Override
    public void destroy() {
        super.destroy();
        orderDetailPresenter.clearView();
        payPresenter.clearView();
        protectionPresenter.clearView();
        completeOrderPresenter.clearView();
        refundJudgePresenter.clearView();
        mineWalletPresenter.clearView();
    }
}
