/*
 * Screen for sending an order to another user, whose id arrives as the intent extra "user_id".
 * After the layout is bound, initView creates both presenters and initData loads that user's
 * header and nickname behind a loading dialog; if the load fails, the screen closes. A question
 * picked on SelectQuestionActivity comes back through the event bus, and the date dialog sets the
 * number of days. The create button checks the input, then submits with the duration in seconds,
 * and a 403 failure offers to open ExpertSettingActivity.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.TimeUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CreateOrderEntity;
import com.selmedor.tyhz.entity.SelectQuestionEntity;
import com.selmedor.tyhz.entity.UserInfoEntity;
import com.selmedor.tyhz.ui.activity.mine.ExpertSettingActivity;
import com.selmedor.tyhz.ui.presenter.CreateOrderPresenter;
import com.selmedor.tyhz.ui.presenter.UserDetailPresenter;
import com.selmedor.tyhz.ui.view.CreateOrderView;
import com.selmedor.tyhz.ui.view.UserDetailView;
import com.selmedor.tyhz.ui.widget.ShowSelectDateDialog;
import com.selmedor.tyhz.utils.ToastUtils;

public class CreateOrderActivity extends BaseActivity implements UserDetailView, CreateOrderView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivHeader)
    GlideImageView ivHeader;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.tvSelectTime)
    TextView tvSelectTime;
    @BindView(R.id.btnSelectTime)
    RelativeLayout btnSelectTime;
    @BindView(R.id.btnCreateOrder)
    TextView btnCreateOrder;
    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.btnSelectOrder)
    RelativeLayout btnSelectOrder;

    /**
     * Created on the first tap of btnSelectTime and reused after that.
     */
    private ShowSelectDateDialog showSelectDateDialog;
    /**
     * Starts as today's date and is passed to the dialog as the preselected value; each pick
     * replaces it, so reopening the dialog shows the last choice.
     */
    private String time = TimeUtils.getDate();
    /**
     * Stays 0 until a date is picked, and checkData rejects 0, so an order cannot be sent before a
     * date is chosen.
     */
    private int dayNum = 0;
    private String userID;
    private UserDetailPresenter userDetailPresenter;
    private CreateOrderPresenter createOrderPresenter;
    /**
     * Null until a question event arrives and set to "" when the selection is cleared; it is sent
     * to the presenter as it stands in either case.
     */
    private String questionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_order;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.send_order);
        // initData passes this id to getUserDetail, so it must be read before initData runs.
        userID = getIntent().getStringExtra("user_id");
        userDetailPresenter = new UserDetailPresenter(this);
        createOrderPresenter = new CreateOrderPresenter(this);
    }

    @Override
    protected void initData() {
        getUserDetail(userID);
    }

    @Override
    public void onMainEvent(EventBusEntity entity) {
        super.onMainEvent(entity);
        // 10009: a question was selected (or cleared) on the select-question screen
        if (entity.getType() == EventBusConfig.SELECT_QUESTION) {
            // The cast relies on this event type always carrying a SelectQuestionEntity or null.
            SelectQuestionEntity questionEntity = (SelectQuestionEntity) entity.getData();
            if (questionEntity != null) {
                tvOrder.setText(questionEntity.getSubject());
                questionId = questionEntity.getQuestion_id();
                etTitle.setText(questionEntity.getSubject());
                // A selected question fixes the title to its subject, greys it out and makes it
                // read-only.
                etTitle.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                etTitle.setEnabled(false);
            } else {
                // Null data means the selection was cleared, so the id is reset and the title
                // becomes editable and empty again with the darker colour.
                tvOrder.setText("");
                questionId = "";
                etTitle.setEnabled(true);
                etTitle.setTextColor(getResources().getColor(R.color.color_2D2D2D));
                etTitle.setText("");
            }
        }
    }

    @OnClick({R.id.btnLeft, R.id.btnCreateOrder, R.id.btnSelectTime, R.id.btnSelectOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btnCreateOrder:
                if (checkData()) {
                    createOrder();
                }
                break;
            case R.id.btnSelectTime:
                if (showSelectDateDialog == null) {
                    showSelectDateDialog = new ShowSelectDateDialog(this);
                }
                // The callback stores the picked date and counts its days from today, so the label
                // reads the count followed by 天.
                showSelectDateDialog.showGtCurrentData(time, date -> {
                    time = date;
                    dayNum = TimeUtils.greaterThanDayCount(TimeUtils.getDate(), time);
                    tvSelectTime.setText(dayNum + "天");
                });
                break;
            case R.id.btnSelectOrder: {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userID);
                startActivity(CreateOrderActivity.this, SelectQuestionActivity.class, bundle);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 校验
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtils.getInstance().showCenter("服务标题不能为空");
            return false;
        }

        if (TextUtils.isEmpty(etMoney.getText())) {
            ToastUtils.getInstance().showCenter("服务金额不能为空");
            return false;
        }

        // Input that fails to parse, such as "12.5" or a number too large for an int, leaves money
        // at 0 and is rejected by the check below, so the second parse in createOrder only sees
        // text that parsed here.
        int money = 0;
        try {
            money = Integer.parseInt(etMoney.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (money <= 0) {
            ToastUtils.getInstance().showCenter("输入服务金额要大于0元");
            return false;
        }

        if (dayNum == 0) {
            ToastUtils.getInstance().showCenter("订单所需天数必须大于0");
            return false;
        }

        return true;
    }

    @Override
    public void getUserDetail(String userID) {
        showLoadingDialog();
        // The token comes from the preference key "token", and the same key is used when creating
        // the order.
        userDetailPresenter.getUserDetail(userID, PreferencesUtils.getStringValues(CreateOrderActivity.this, "token"));
    }

    @Override
    public void getUserDetailSuccess(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            // The default head image is used as the fallback.
            ivHeader.loadImage(userInfoEntity.getUser_head_img(), R.mipmap.default_head_img);
            tvName.setText(userInfoEntity.getUser_nick());
        }
        // The loading dialog is hidden even when the entity is null, which leaves the header and
        // name unset.
        hideLoadingDialog();
    }

    @Override
    public void getUserDetailFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
        hideLoadingDialog();
        // The screen closes because the order has no user details to show.
        finish();
    }

    @Override
    public void createOrder() {
        // Days are converted to seconds: for example, 3 days becomes 3*24*60*60 = 259200.
        createOrderPresenter.createOrder(questionId, userID, etTitle.getText().toString(), etContent.getText().toString(), Integer.parseInt(etMoney.getText().toString()), dayNum * 24 * 60 * 60, PreferencesUtils.getStringValues(CreateOrderActivity.this, "token"));
    }

    @Override
    public void createOrderSuccess(CreateOrderEntity entity) {
        ToastUtils.getInstance().showCenter(getString(R.string.create_order_success));
        // The screen closes only after the success toast has been shown.
        finish();
    }

    @Override
    public void createOrderFailed(ApiException e) {
        // Every error goes to ExitUtils.exitCode first; a 403 also opens a prompt whose left
        // button does nothing and whose right button opens ExpertSettingActivity, while this
        // screen stays open.
        ExitUtils.exitCode(CreateOrderActivity.this, e);
        if (e.getCode() == 403) {
            ShowPromptDialog promptDialog = new ShowPromptDialog(CreateOrderActivity.this);
            promptDialog.showNoImgAndTitlePrompt("现在是否进行行业设置?", getString(R.string.cancel), getString(R.string.confirm), false, new PromptDialogInterface() {
                @Override
                public void leftClickInterface() {
                }

                @Override
                public void rightClickInterface() {
                    startActivity(CreateOrderActivity.this, ExpertSettingActivity.class, null);
                }
            });
        }
    }

    @Override
    public void destroy() {
        // clearView is called on both presenters after the base cleanup; both were created in
        // initView.
        super.destroy();
        userDetailPresenter.clearView();
        createOrderPresenter.clearView();
    }
}
