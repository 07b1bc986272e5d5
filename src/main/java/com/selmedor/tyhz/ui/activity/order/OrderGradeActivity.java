/*
 * Lets the user rate an order with a RatingBar and submit the score. The order id arrives in the
 * intent's "bundle" extra. The rating listener keeps the latest whole-number score in a field. The
 * confirm button sends the order id, the score and the stored "token" preference to
 * OrderGradePresenter, which answers through gradeSuccess or gradeFailed. Success closes the
 * screen and posts REFRESH_ORDER_DETAIL on the event bus.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.selmedor.tyhz.ui.presenter.OrderGradePresenter;
import com.selmedor.tyhz.ui.view.OrderGradeView;
import com.selmedor.tyhz.utils.ToastUtils;

/**
 * 评分
 */
public class OrderGradeActivity extends BaseActivity implements OrderGradeView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    private OrderGradePresenter orderGradePresenter;

    public static final String ORDER_ID = "order_id";

    private String orderId;

    /**
     * Whole stars taken from the rating bar; 0 means not yet rated and blocks submission.
     */
    private int score;

    @Override
    protected void initView() {
        tvTitle.setText("评分");
        tvRight.setText(R.string.confirm);
        tvRight.setVisibility(View.VISIBLE);

        orderGradePresenter = new OrderGradePresenter(this);

        // Without the bundle, orderId stays null and is still sent when the user confirms.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            orderId = bundle.getString(ORDER_ID);
        }
    }

    @Override
    protected void initData() {
        // The cast truncates, so a rating of 3.5 becomes 3 and 0.5 becomes 0, which the confirm
        // check treats as no rating.
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> score=(int) rating);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_grade;
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // Only a positive score is submitted; otherwise a toast asks the user to rate the
                // service and nothing is sent.
                if (score>0){
                    orderGrade();
                }else {
                    ToastUtils.getInstance().showCenter("请为本次服务打分");
                }
                break;
        }
    }

    @Override
    public void orderGrade() {
        orderGradePresenter.orderGrade(orderId,score, PreferencesUtils.getStringValues(this, "token"));
    }


    @Override
    public void gradeSuccess() {
        animFinish();
        ToastUtils.getInstance().showCenter("评分成功");
        EventBusUtils.getInstance().sendMessage(EventBusConfig.REFRESH_ORDER_DETAIL);
    }

    @Override
    public void gradeFailed(ApiException apiException) {
        // Errors are passed unchanged to ExitUtils.exitCode, and the screen stays open.
        ExitUtils.exitCode(this, apiException);
    }

}
