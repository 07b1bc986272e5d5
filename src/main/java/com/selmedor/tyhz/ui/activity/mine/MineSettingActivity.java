/*
 * Settings screen that opens the password change, help and description-editing screens, logs out,
 * renames the user and changes their industry. A nickname change goes through a lazily built input
 * dialog and MineSettingPresenter. On success the name is stored in preferences, pushed to the
 * chat user info and broadcast over the event bus. An industry change is not started here: an
 * ADD_INDUSTRY event received in onMainEvent triggers ChangeIndustryPresenter. Both presenters are
 * created in initView and detached in destroy.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.user.ChangePasswordActivity;
import com.selmedor.tyhz.ui.presenter.ChangeIndustryPresenter;
import com.selmedor.tyhz.ui.presenter.MineSettingPresenter;
import com.selmedor.tyhz.ui.view.ChangeIndustryView;
import com.selmedor.tyhz.ui.view.MineSettingView;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

public class MineSettingActivity extends BaseActivity implements
        MineSettingView, ChangeIndustryView {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnExit)
    TextView btnExit;

    private MineSettingPresenter mineSettingPresenter;
    private ChangeIndustryPresenter changeIndustryPresenter;

    /**
     * Built on the first nickname tap and reused afterwards, so its listener is set only once.
     */
    private ShowInputDialog showInputDialog;

    @Override
    protected void initView() {
        tvTitle.setText(R.string.setting);
        mineSettingPresenter = new MineSettingPresenter(this);
        changeIndustryPresenter = new ChangeIndustryPresenter(this);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }


    @OnClick({R.id.btnLeft, R.id.btnChangePassword, R.id.btnAbout, R.id.btnExit, R.id.btnChangeNikeName, R.id
            .btnChangeDescribe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnChangePassword:
                startActivity(this, ChangePasswordActivity.class, null);
                break;
            case R.id.btnAbout:
                WebDetailActivity.startActivity(this, WebUrl.getHelp(PreferencesUtils.getStringValues(this,
                        "token")), "关注与帮助");
                break;
            case R.id.btnExit:
                // Exit hands straight to ExitUtils.exitToLogin, with no confirmation step here.
                ExitUtils.exitToLogin(this);
                break;
            case R.id.btnChangeNikeName:
                if (showInputDialog == null) {
                    showInputDialog = new ShowInputDialog(MineSettingActivity.this);
                    showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                        @Override
                        public void onLeft() {

                        }

                        @Override
                        public void onRight(String text, String title) {
                            // Only empty text is refused, and the text is not trimmed here, so a
                            // name made of spaces is sent as it is, unlike on the description
                            // screen.
                            if (!TextUtils.isEmpty(text)) {
                                changeNikeName(text);
                            } else {
                                ToastUtils.getInstance().showCenter(getString(R.string.input_nike_name_empty));
                            }
                        }
                    });
                }

                // Shown on every tap, including the first, after the listener is in place.
                showInputDialog.showDialog("修改昵称", "请输入昵称", null, getString(R.string.cancel), getString(R
                        .string.confirm));
                break;
            case R.id.btnChangeDescribe:
                startActivity(this, MineModificationDescribeActivity.class, null);
                break;
        }
    }


    @Override
    public void changeNikeName(String nikeName) {
        mineSettingPresenter.changeNikeName(nikeName, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void changeNikeSuccess(String nikeName) {
        // The name is saved before refreshUserInfo, which reads it back from preferences. This
        // order puts the new name into the chat profile along with the stored id and avatar.
        PreferencesUtils.saveString(this, "username", nikeName);
        ToastUtils.getInstance().showCenter("修改昵称成功");

        ChatUtils.getInstance().refreshUserInfo(PreferencesUtils.getStringValues(MineSettingActivity.this,
                "user_id"),
                PreferencesUtils.getStringValues(MineSettingActivity.this, "username"),
                PreferencesUtils.getStringValues(MineSettingActivity.this, "user_header"));

        // Only the event type is sent, so listeners for CHANGE_NIKE_NAME get no name with the
        // event itself.
        EventBusUtils.getInstance().sendMessage(EventBusConfig.CHANGE_NIKE_NAME);
    }

    @Override
    public void changeNikeFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);

        // After the base handling, events of other types are ignored. An ADD_INDUSTRY event must
        // carry an IndustryEntity or the cast throws ClassCastException, and a null payload is
        // skipped.
        if (eventBusEntity.getType() == EventBusConfig.ADD_INDUSTRY) {
            IndustryEntity entity = (IndustryEntity) eventBusEntity.getData();
            if (entity != null) {
                // The entity's first code becomes the classify id, and its code becomes the
                // industry id.
                changeIndustry(entity.getFirstCode(), entity.getCode());
            }
        }
    }

    @Override
    public void changeIndustry(String classifyId, String industryId) {
        changeIndustryPresenter.changeIndustry(classifyId, industryId,
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void changeIndustrySuccess() {
        ToastUtils.getInstance().showCenter(getString(R.string.change_industry_success));
    }

    @Override
    public void changeIndustryFailed(ApiException apiException) {
        // An industry-change failure goes to ExitUtils.exitCode, while a nickname failure only
        // shows the message.
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void destroy() {
        super.destroy();
        mineSettingPresenter.clearView();
        changeIndustryPresenter.clearView();
    }
}
