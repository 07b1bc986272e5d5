/*
 * Lets the user edit their profile description. The confirm text in the title bar checks the field
 * and sends it through ModificationDescribePresenter with the saved token. On success the screen
 * shows a toast and closes; on failure the error goes to ExitUtils.exitCode.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.ui.presenter.ModificationDescribePresenter;
import com.selmedor.tyhz.ui.view.ModificationDescribeView;
import com.selmedor.tyhz.utils.ToastUtils;

public class MineModificationDescribeActivity extends BaseActivity implements
        ModificationDescribeView {


    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etContent)
    EditText etContent;

    private ModificationDescribePresenter modificationDescribePresenter;

    @Override
    protected void initView() {
        tvTitle.setText("修改描述");
        // The right-hand text view is made visible and labelled as the confirm action that
        // onViewClicked handles.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.confirm);

        modificationDescribePresenter = new ModificationDescribePresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_modification_describe;
    }


    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                // An empty field, or one of only spaces, shows the prompt; the text is sent
                // trimmed.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.getInstance().showCenter(getString(R.string.please_input_describe));
                } else {
                    modificationDescribe();
                }
                break;
        }
    }

    @Override
    public void modificationDescribe() {
        // Trims again rather than reusing the checked value, so the text sent is the same trimmed
        // text that passed the empty check.
        modificationDescribePresenter.modificationDescribe(etContent.getText().toString().trim(),
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void describeSuccess() {
        ToastUtils.getInstance().showCenter("修改描述成功");

        // The screen closes after success, while describeFailed does not close it itself but hands
        // the error to ExitUtils.exitCode.
        animFinish();
    }

    @Override
    public void describeFailed(ApiException apiException) {
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Detaches this view from the presenter after the base cleanup.
        modificationDescribePresenter.clearView();
    }
}
