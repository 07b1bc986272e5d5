/*
 * Shows whether the user's identity card and email are verified, and sends taps on those rows to
 * the screens that do each verification. initView creates the presenter. initData then asks it for
 * the status with the stored token, and the presenter replies through getSuccess or getFailed.
 * getSuccess switches each row between its unverified and verified look.
 * AuthenticationNameActivity and AuthenticationEmailActivity post REFRESH_AUTHENTICATION_CENTER
 * after a successful verification, and onMainEvent turns that event into a new status request, so
 * this screen shows the change when the user comes back.
 */
package com.selmedor.tyhz.ui.activity.mine;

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
import com.selmedor.tyhz.entity.AuthenticationEntity;
import com.selmedor.tyhz.ui.presenter.AuthenticationCenterPresenter;
import com.selmedor.tyhz.ui.view.AuthenticationCenterView;

/**
 * 认证中心
 */

public class AuthenticationCenterActivity extends BaseActivity implements AuthenticationCenterView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnCardIdAuthentication)
    RelativeLayout btnCardIdAuthentication;
    @BindView(R.id.btnPhoneAuthentication)
    RelativeLayout btnPhoneAuthentication;
    @BindView(R.id.btnEmailAuthentication)
    RelativeLayout btnEmailAuthentication;
    @BindView(R.id.tvCardId)
    TextView tvCardId;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvCardIdAuthentication)
    TextView tvCardIdAuthentication;
    @BindView(R.id.tvPhoneAuthentication)
    TextView tvPhoneAuthentication;
    @BindView(R.id.tvEmailAuthentication)
    TextView tvEmailAuthentication;
    @BindView(R.id.tvAlreadyCardIdAuthentication)
    TextView tvAlreadyCardIdAuthentication;
    @BindView(R.id.tvAlreadyPhoneAuthentication)
    TextView tvAlreadyPhoneAuthentication;
    @BindView(R.id.tvAlreadyEmailAuthentication)
    TextView tvAlreadyEmailAuthentication;
    @BindView(R.id.ivCardId)
    ImageView ivCardId;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.ivEmail)
    ImageView ivEmail;

    /**
     * Created in initView. getAuthenticationDetail and destroy both call it without a null check,
     * so it must be set before either runs.
     */
    private AuthenticationCenterPresenter authenticationCenterPresenter;

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.authentication_center));
        authenticationCenterPresenter = new AuthenticationCenterPresenter(this);
    }

    @Override
    protected void initData() {
        getAuthenticationDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_center;
    }

    /**
     * The ID-card and email rows open their verification screens with no extras, and the back
     * button closes this screen through animFinish.
     */
    @OnClick({R.id.btnLeft, R.id.btnPhoneAuthentication, R.id.btnCardIdAuthentication, R.id.btnEmailAuthentication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnCardIdAuthentication:
                startActivity(this, AuthenticationNameActivity.class, null);
                break;
            case R.id.btnEmailAuthentication:
                startActivity(this, AuthenticationEmailActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void getAuthenticationDetail() {
        // The token is read from preferences on every call, not cached, so each refresh uses
        // whatever token is stored at that moment.
        authenticationCenterPresenter.getAuthenticationDetail(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(AuthenticationEntity authenticationEntity) {
        // A null entity changes nothing, so every row keeps the state the layout or an earlier
        // response gave it.
        if (authenticationEntity != null) {

            // Only 0 counts as unverified; any other value, for example 1 or 2, takes the verified
            // branch.
            if (authenticationEntity.getIdcard_auth() == 0) {//身份证是否完成认证 0:未完成
                tvCardIdAuthentication.setVisibility(View.VISIBLE);
                tvAlreadyCardIdAuthentication.setVisibility(View.GONE);
                ivCardId.setImageResource(R.mipmap.card_id_authentication_failed);
                tvCardId.setText("身份未认证");
                btnCardIdAuthentication.setEnabled(true);
            } else {
                tvCardIdAuthentication.setVisibility(View.GONE);
                tvAlreadyCardIdAuthentication.setVisibility(View.VISIBLE);
                ivCardId.setImageResource(R.mipmap.card_id_authentication_success);
                tvCardId.setText("已完成身份认证");
                // Disabling the row stops further taps from opening AuthenticationNameActivity
                // once the ID is verified. The unverified branch enables it again, so a later
                // response that reports 0 makes the row tappable again.
                btnCardIdAuthentication.setEnabled(false);
            }

            // Same rule as the ID check, except that the email row's enabled state is not touched,
            // so it stays tappable in both states.
            if (authenticationEntity.getEmail_auth() == 0) {//邮箱是否完成认证 0:未完成
                tvEmailAuthentication.setVisibility(View.VISIBLE);
                tvAlreadyEmailAuthentication.setVisibility(View.GONE);
                ivEmail.setImageResource(R.mipmap.specialist_authentication_failed);
                tvEmail.setText("邮箱未认证");
            } else {
                tvEmailAuthentication.setVisibility(View.GONE);
                tvAlreadyEmailAuthentication.setVisibility(View.VISIBLE);
                ivEmail.setImageResource(R.mipmap.specialist_authentication_success);
                tvEmail.setText("已完成邮箱认证");
            }
        }
    }

    @Override
    public void getFailed(ApiException e) {
        // Errors go to ExitUtils.exitCode and are not shown here, and the rows keep their previous
        // state.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void onMainEvent(EventBusEntity event) {
        super.onMainEvent(event);
        // Every event goes to the base class first; only this type also reloads the verification
        // status from the server.
        if (event.getType() == EventBusConfig.REFRESH_AUTHENTICATION_CENTER) {
            getAuthenticationDetail();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base teardown and calls clearView on the presenter that initView created.
        authenticationCenterPresenter.clearView();
    }
}
