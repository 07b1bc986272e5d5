/*
 * Lists the user's own comments page by page and lets each one be deleted. The base recycler
 * activity supplies the adapter from getAdapter, the page counter and the refresh view.
 * loadingData asks MineCommentPresenter for the current page with the saved token, and the
 * presenter answers through the MineCommentView callbacks. A delete starts from the adapter's
 * delete listener and ends with deleteSuccess removing the row.
 */
package com.selmedor.tyhz.ui.activity.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.CommentEntity;
import com.selmedor.tyhz.ui.adapter.MineCommentAdapter;
import com.selmedor.tyhz.ui.presenter.MineCommentPresenter;
import com.selmedor.tyhz.ui.view.MineCommentView;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

public class MineCommentActivity extends BaseRecyclerActivity<CommentEntity> implements MineCommentView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private MineCommentPresenter mineCommentPresenter;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.my_comment);
        mineCommentPresenter = new MineCommentPresenter(this);
    }

    @Override
    protected void initData() {
        // The cast after this call holds only because getAdapter returns a MineCommentAdapter; the
        // delete listener routes each tap into deleteComment.
        super.initData();
        ((MineCommentAdapter) baseRecyclerAdapter).setOnDeleteClickListener(
                this::deleteComment);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MineCommentAdapter(this);
    }

    @Override
    public void itemClick(Object o, int position) {

    }

    @Override
    public void itemLongClick(Object o, int position) {

    }

    @Override
    public void loadingData() {
        getCommentList();
    }

    @OnClick(R.id.btnLeft)
    public void onClick() {
        animFinish();
    }

    @Override
    public void getCommentList() {
        mineCommentPresenter.getCommentList(page, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getSuccess(List<CommentEntity> list) {
        // A non-empty page goes to the adapter and page advances. An empty reply on page 1 shows
        // nothing, while on later pages it means the end was reached. For example, after page 1
        // loads, page is 2, and an empty page-2 reply shows the load-complete toast.
        if (list != null && list.size() > 0) {
            baseRecyclerAdapter.setList(list);
            page++;
        } else {
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFailed(ApiException apiException) {
        ExitUtils.exitCode(this, apiException);
    }

    @Override
    public void deleteComment(int position) {
        CommentEntity entity = baseRecyclerAdapter.getItem(position);
        // getItem's result is null-checked, so a position with no item sends no request.
        if (entity != null) {
            mineCommentPresenter.deleteComment(position, entity.getComment_id(),
                    PreferencesUtils.getStringValues(this, "token"));
        }
    }

    @Override
    public void deleteSuccess(int position) {
        // The position is the one sent with the delete request and passed back by the presenter.
        baseRecyclerAdapter.removeItem(position);
        ToastUtils.getInstance().showCenter("删除成功");

        stopRefreshView();
    }

    @Override
    public void deleteFailed(ApiException apiException) {
        ToastUtils.getInstance().showCenter(apiException.getMsg());
    }

    @Override
    public void destroy() {
        super.destroy();
        mineCommentPresenter.clearView();
    }


}
