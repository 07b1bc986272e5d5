/*
 * Shows the user's areas of expertise as tags and lets the user add or delete them. initData loads
 * the list through ExpertFieldPresenter, and getListSuccess rebuilds tagList from each entity's
 * service name; the adapter reads tagList directly. Tapping a tag asks for confirmation and then
 * deletes it by position. Adding goes through an input dialog and reloads the whole list on
 * success. tagList and expertList hold matching entries at the same indexes, and the delete path
 * relies on this to find the service id.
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
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.ExpertFieldEntity;
import com.selmedor.tyhz.ui.adapter.FlowTagAdapter;
import com.selmedor.tyhz.ui.presenter.ExpertFieldPresenter;
import com.selmedor.tyhz.ui.view.ExpertFieldView;
import com.selmedor.tyhz.ui.widget.ShowInputDialog;
import com.selmedor.tyhz.ui.widget.flowlayout.TagFlowLayout;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertFieldActivity extends BaseActivity implements ExpertFieldView {

    @BindView(R.id.btnLeft)
    ImageView btnLeft;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;

    private ShowInputDialog showInputDialog;
    private ShowPromptDialog showPromptDialog;
    private ExpertFieldPresenter expertFieldPresenter;
    private FlowTagAdapter flowTagAdapter;
    /**
     * Shared with flowTagAdapter. It is changed in place and then notifyDataChanged is called, so
     * assigning a new list object here would leave the adapter showing the old one.
     */
    private List<String> tagList;
    /**
     * Runs parallel to tagList: entry i is the entity behind tag i, and deleteExpertField takes
     * its service id from here.
     */
    private List<ExpertFieldEntity> expertList;

    @Override
    protected void initView() {
        tvTitle.setText("修改擅长领域");
        tvRight.setText(R.string.add);
        tvRight.setVisibility(View.VISIBLE);
        expertFieldPresenter = new ExpertFieldPresenter(this);
        tagList = new ArrayList<>();
        flowTagAdapter = new FlowTagAdapter(tagList, this);
        flowLayout.setAdapter(flowTagAdapter);

        flowLayout.setOnTagClickListener((view, position, parent) -> {
            // The confirmation dialog is created on the first tap and reused after that.
            if (showPromptDialog == null) {
                showPromptDialog = new ShowPromptDialog(this);
            }
            showPromptDialog.showNoImgAndTitlePrompt("确定删除该领域吗",
                    getString(R.string.cancel),
                    getString(R.string.confirm),
                    false,
                    new PromptDialogInterface() {
                        @Override
                        public void leftClickInterface() {

                        }

                        @Override
                        public void rightClickInterface() {
                            // The tapped position is captured here and passed through the
                            // presenter back to deleteSuccess.
                            deleteExpertField(position);
                        }
                    });
            return false;
        });
    }

    @Override
    protected void initData() {
        getExpertFieldList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_field;
    }

    @Override
    public void getExpertFieldList() {
        expertFieldPresenter.getExpertFieldList(PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getListSuccess(List<ExpertFieldEntity> list) {
        // The tags are cleared first, so a null or empty response shows no tags. expertList is
        // replaced only when the response has entries.
        tagList.clear();
        if (list != null && list.size() > 0) {
            expertList = list;
            for (ExpertFieldEntity expertFieldEntity : expertList) {
                tagList.add(expertFieldEntity.getService_name());
            }
        }
        flowTagAdapter.notifyDataChanged();
    }

    @Override
    public void failed(ApiException e) {
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void addExpertField(String name) {
        expertFieldPresenter.addExpertField(name, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void addSuccess(ExpertFieldEntity entity) {
        // The returned entity is not inserted; the list is fetched again, so the order and ids
        // come from the server.
        getExpertFieldList();
    }

    @Override
    public void modificationExpertField() {

    }

    @Override
    public void modificationSuccess() {

    }

    @Override
    public void deleteExpertField(int position) {
        // The position is passed to the presenter so it can come back in deleteSuccess. For tags
        // A, B, C, deleting position 1 sends B's service id.
        expertFieldPresenter.deleteExpertField(position, expertList.get(position).getService_id(), PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void deleteSuccess(int position) {
        // Both lists drop the same index so they stay aligned. With A, B, C and position 1, both
        // become A, C.
        expertList.remove(position);
        tagList.remove(position);
        flowTagAdapter.notifyDataChanged();
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                if (showInputDialog == null) {
                    showInputDialog = new ShowInputDialog(this);
                }
                showInputDialog.showDialog("添加擅长领域", "请输入擅长领域", null,
                        getString(R.string.cancel),
                        getString(R.string.confirm));
                // The listener is set again on every tap of the add button, replacing the previous
                // one on the reused dialog.
                showInputDialog.setOnItemClickListener(new ShowInputDialog.onItemClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight(String content, String extra) {
                        // Only an empty string is rejected; text made of spaces still reaches
                        // addExpertField.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.getInstance().showCenter("擅长领域不能为空");
                        } else {
                            addExpertField(content);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        expertFieldPresenter.clearView();
    }
}
