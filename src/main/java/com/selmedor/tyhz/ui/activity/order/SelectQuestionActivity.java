/*
 * Lists questions for a given user and lets the user pick at most one before confirming. The user
 * id comes from the intent's "bundle" extra and is sent with the current page to
 * SelectQuestionPresenter. Its results arrive through getSuccess or getFailed. itemClick keeps
 * selectPosition, the entity's select flag and the selectQuestionEntity field in step. Confirming
 * closes the screen and posts the chosen entity on the event bus under SELECT_QUESTION.
 */
package com.selmedor.tyhz.ui.activity.order;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.SelectQuestionEntity;
import com.selmedor.tyhz.ui.adapter.SelectQuestionAdapter;
import com.selmedor.tyhz.ui.presenter.SelectQuestionPresenter;
import com.selmedor.tyhz.ui.view.SelectQuestionView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

/**
 * 选择问题
 */
public class SelectQuestionActivity extends BaseRecyclerActivity<SelectQuestionEntity> implements SelectQuestionView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;

    private SelectQuestionPresenter selectQuestionPresenter;

    private String userId;

    public static final String USER_ID = "user_id";

    /**
     * Adapter position of the chosen row, or -1 when nothing is selected.
     */
    private int selectPosition=-1;

    /**
     * The chosen entity, or null when nothing is selected; this is the value that confirm posts.
     */
    private SelectQuestionEntity selectQuestionEntity;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_question);
        tvRight.setText(R.string.confirm);
        tvRight.setVisibility(View.VISIBLE);
        userId=getIntent().getBundleExtra("bundle").getString(USER_ID);
        selectQuestionPresenter=new SelectQuestionPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new SelectQuestionAdapter(this);
    }

    @Override
    public void itemClick(Object o, int position) {
        // Tapping the selected row clears it, and tapping another row first unselects the old one,
        // so at most one select flag stays set. For example, tapping row 2, then row 5, then row 5
        // again leaves row 2 selected, then row 5, then none.
        SelectQuestionEntity selectQuestionEntity= baseRecyclerAdapter.getItem(position);
        if (selectPosition==position){
            selectPosition=-1;
            selectQuestionEntity.setSelect(false);
            this.selectQuestionEntity=null;
        }else {
            if (selectPosition!=-1){
                SelectQuestionEntity previousEntity= baseRecyclerAdapter.getItem(selectPosition);
                previousEntity.setSelect(false);
            }
            selectPosition=position;
            selectQuestionEntity.setSelect(true);
            this.selectQuestionEntity=selectQuestionEntity;
        }
        // The whole list is redrawn because up to two rows changed their flag.
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getQuestionList();
    }

    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                finish();
                // The posted entity is null when confirm is pressed with no row selected.
                EventBusUtils.getInstance().sendMessage(EventBusConfig.SELECT_QUESTION,selectQuestionEntity);
                break;
        }
    }

    @Override
    public void getQuestionList() {
        // The request carries only the page and the user id, with no token.
        selectQuestionPresenter.getQuestionList(page,userId);
    }

    @Override
    public void getSuccess(List<SelectQuestionEntity> selectQuestionEntities) {
        // A non-empty page goes to the adapter and advances page; an empty reply shows the
        // load-complete toast only once page has passed 1.
        if (selectQuestionEntities!=null&&selectQuestionEntities.size()>0){
            baseRecyclerAdapter.setList(selectQuestionEntities);
            page++;
        }else {
            if (page>1){
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        selectQuestionPresenter.clearView();
    }
}
