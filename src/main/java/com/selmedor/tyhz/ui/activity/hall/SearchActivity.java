/*
 * Keeps a local history of search keywords and filters it as the user types: every text change in
 * the search box re-runs a title substring query and redraws the list. Pressing search stores the
 * trimmed keyword once, then opens the web search page for it. Tapping a history row copies its
 * title back into the box, which filters the list again through the same text watcher. A
 * confirmation dialog can wipe the whole history, after which the list is reloaded so the clear
 * button's container disappears.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.utils.TimeUtils;
import com.caltania.library.widget.ClearEditText;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.dao.MessageHelper;
import com.selmedor.tyhz.dao.gen.MessageDao;
import com.selmedor.tyhz.entity.Message;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.SearchAdapter;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class SearchActivity extends BaseRecyclerActivity<Message> {


    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.btnClear)
    ImageView btnClear;

    @BindView(R.id.clear_container)
    RelativeLayout clearContainer;

    @Override
    protected void initView() {
        super.initView();
        // The history is a single local query result, so paging and pull-to-refresh are turned
        // off.
        setLoadMore(false);
        setRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loadingData();
            }
        });
    }


    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new SearchAdapter(this);
    }

    @Override
    public void itemClick(Object object, int position) {
        // Setting the text triggers afterTextChanged, so the list narrows to titles containing the
        // chosen one.
        Message message = baseRecyclerAdapter.getItem(position);
        etSearch.setText(message.getTitle());
    }

    @Override
    public void itemLongClick(Object object, int position) {

    }


    @Override
    public void loadingData() {
        // Clearing first means an empty query result leaves nothing from the previous filter on
        // screen.
        baseRecyclerAdapter.clear();
        // The raw, untrimmed text is used here, unlike the trimmed keyword saved by the search
        // button. For example, with "abc" and "xbz" stored, typing "b" shows both and "ab" shows
        // only "abc".
        List<Message> messageList = searchMessageList(etSearch.getText().toString());
        baseRecyclerAdapter.setList(messageList);
        stopRefreshView();
        // The clear-history area is shown only when there is something to clear.
        if (baseRecyclerAdapter.getItemCount() > 0) {
            clearContainer.setVisibility(View.VISIBLE);
        } else {
            clearContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @OnClick({R.id.btnClear, R.id.btnSearch, R.id.btnLeft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClear:
                ShowPromptDialog showPromptDialog = new ShowPromptDialog(this);
                showPromptDialog.showNoImgAndTitlePrompt(
                        "确定删除所有的历史记录吗？",
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        false, new PromptDialogInterface() {
                            @Override
                            public void leftClickInterface() {

                            }

                            @Override
                            public void rightClickInterface() {
                                // Only the confirm button deletes, and the reload afterwards hides
                                // the clear container because the list is now empty.
                                MessageHelper.getInstance().deleteAll();
                                loadingData();
                            }
                        });
                break;
            case R.id.btnSearch:
                if (TextUtils.isEmpty(etSearch.getText())) {
                    ToastUtils.getInstance().showCenter("请输入搜索内容");
                } else {
                    // save the keyword to the search history only if it is not stored yet
                    Query<Message> queryBuilder = MessageHelper.getInstance().queryBuilder()
                            .where(MessageDao.Properties.Title.eq(etSearch.getText().toString().trim())).build();
                    List<Message> list = queryBuilder.list();
                    // An exact title match means the keyword is already stored, so a repeated
                    // search neither duplicates the row nor reloads the list.
                    if (list == null || list.size() <= 0) {
                        Message message = new Message();
                        message.setTitle(etSearch.getText().toString().trim());
                        message.setCreateTime(TimeUtils.getTime());
                        MessageHelper.getInstance().save(message);
                        loadingData();
                    }
                    // The search page opens whether or not the keyword was newly saved.
                    WebDetailActivity.startActivity(this, WebUrl.getSearch(etSearch.getText().toString().trim()), "搜索详情 ");
                }
                break;
            case R.id.btnLeft:
                animFinish();
                break;
        }
    }


    private List<Message> searchMessageList(String key) {
        return MessageHelper.getInstance().queryBuilder()
                .where(MessageDao.Properties.Title.like("%" + key + "%"))
                .build().list();
    }
}
