/*
 * Shows a paged, filterable list of consultants and lets the user open a profile, request a
 * private chat, or follow and unfollow each entry. Sort, area, industry and search choices are
 * kept in fields. Each popup or the search button stores its choice and starts a refresh, and
 * getFriendConsultList reads all of these fields for the next request. Three presenters carry the
 * requests and answer through the view callbacks below: list results advance page, and follow
 * results flip the flag on the item at the position sent with the request. initView must create
 * the presenters before any click or load reaches them, and destroy detaches all three.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerActivity;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.widget.ClearEditText;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.FriendConsultEntity;
import com.selmedor.tyhz.entity.HallSelectItemEntity;
import com.selmedor.tyhz.entity.PrivateUserEntity;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.adapter.FriendConsultAdapter;
import com.selmedor.tyhz.ui.presenter.AttentionPresenter;
import com.selmedor.tyhz.ui.presenter.FriendConsultPresenter;
import com.selmedor.tyhz.ui.presenter.FriendPrivateChatPresenter;
import com.selmedor.tyhz.ui.view.AttentionView;
import com.selmedor.tyhz.ui.view.FriendConsultView;
import com.selmedor.tyhz.ui.view.FriendPrivateChatView;
import com.selmedor.tyhz.ui.widget.HallSelectPop;
import com.selmedor.tyhz.ui.widget.SelectAreaPop;
import com.selmedor.tyhz.ui.widget.SelectIndustryPop;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友咨询
 */
public class FriendConsultActivity extends BaseRecyclerActivity<FriendConsultEntity> implements FriendConsultView, FriendPrivateChatView,
        AttentionView {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.ll_navigation_container)
    LinearLayout llNavigationContainer;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.btnSort)
    LinearLayout btnSort;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.btnArea)
    LinearLayout btnArea;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.btnIndustry)
    LinearLayout btnIndustry;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;

    private FriendConsultPresenter friendConsultPresenter;
    private FriendPrivateChatPresenter friendPrivateChatPresenter;
    private HallSelectPop hallSelectPop;
    private SelectAreaPop selectAreaPop;
    private SelectIndustryPop selectIndustryPop;
    /**
     * Industry ids start at 0 until the industry popup reports a choice; both are sent with every
     * list request and handed back to the popup so it can show the current selection.
     */
    private int firstIndustryId,secondIndustryId,sort;
    /**
     * Province and city are kept as strings and default to "0", the values sent before any area is
     * chosen.
     */
    private String provinceId="0",cityId="0";
    /**
     * Labels for the sort popup; each label's index becomes its entry's code, so index 0 is sort
     * code 0.
     */
    private String[] sorts = {"综合排序", "咨询量升序", "咨询量降序"};
    private List<HallSelectItemEntity> sortList = new ArrayList<>();
    /**
     * Sort entry currently applied; the initializer block sets it to the first entry, so
     * getFriendConsultList can call getCode before the sort popup is ever opened.
     */
    private HallSelectItemEntity selectSortEntity;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.friend_consult);
        friendConsultPresenter = new FriendConsultPresenter(this);
        friendPrivateChatPresenter = new FriendPrivateChatPresenter(this);
        // attentionPresenter is declared further down but is assigned here with the other
        // presenters, since follow clicks and destroy both use it.
        attentionPresenter = new AttentionPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((FriendConsultAdapter) baseRecyclerAdapter).setOnMutilClickListener(new FriendConsultAdapter.OnMutilClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // The profile page opens only while isActivityResume is true, with the row's user
                // id and the stored token.
                if (isActivityResume){
                    FriendConsultEntity entity = baseRecyclerAdapter.getItem(position);
                    WebDetailActivity.startActivity(FriendConsultActivity.this,
                            WebUrl.getHomePageDetail(entity.getUser_id(),
                            PreferencesUtils.getStringValues(context, "token")),"个人详情");
                }
            }

            @Override
            public void onPrivateChatClick(int position) { // 私聊点击
                FriendConsultEntity entity = baseRecyclerAdapter.getItem(position);
                getPrivateChat(entity.getUser_id());
            }

            @Override
            public void attentionClick(int position) { // 关注点击
                FriendConsultEntity entity = baseRecyclerAdapter.getItem(position);
                // flower_status 0 means not yet followed, so a click follows; any other value
                // unfollows. The position travels through the presenter and comes back in the
                // matching success callback.
                if (entity.getFlower_status()==0){
                    attention(position,entity.getUser_id());
                }else {
                    cancelAttention(position,entity.getUser_id());
                }
            }
        });
    }

    {
        for (int i = 0; i < sorts.length; i++) {
            HallSelectItemEntity entity = new HallSelectItemEntity();
            entity.setPosition(0);
            entity.setName(sorts[i]);
            entity.setCode(i);
            if (i == 0) {
                entity.setSelect(true);
                selectSortEntity = entity;
            }
            sortList.add(entity);
        }
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new FriendConsultAdapter(this);
    }

    @Override
    public void itemClick(Object obj, int position) {

    }

    @Override
    public void itemLongClick(Object obj, int position) {

    }

    @Override
    public void loadingData() {
        getFriendConsultList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_consult;
    }

    @OnClick({R.id.btnLeft,R.id.btnSearch,R.id.btnSort,R.id.btnIndustry,R.id.btnArea})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnSearch:
                refreshLayout.autoRefresh();
                break;
            case R.id.btnSort: // 综合排序点击
                // Each popup is built on its first click and reused after that; the label takes
                // the highlight color while the popup shows, and the popup's onDismiss turns it
                // grey again.
                if (hallSelectPop == null) {
                    hallSelectPop = new HallSelectPop(this, new HallSelectPop.OnSelectItemClickListener() {
                        @Override
                        public void onDismiss() {
                            tvSort.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(HallSelectItemEntity entity) {
                            // Only the stored entity, the label and a refresh change here; the
                            // entity's code is read by the next list request.
                            selectSortEntity = entity;
                            tvSort.setText(entity.getName());
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                tvSort.setTextColor(getResources().getColor(R.color.common_bg_color));
                // The same sortList entries are passed each time, so the popup shows whatever
                // selection flags they hold.
                hallSelectPop.showAtLocation(sortList, llNavigationContainer);
                break;
            case R.id.btnArea: // 全国点击
                if (selectAreaPop==null){
                    selectAreaPop = new SelectAreaPop(this, new SelectAreaPop.OnSelectItemClickListener() {
                        @Override
                        public void onDismiss() {
                            tvArea.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(String provinceId, String cityId, String txt) {
                            // The callback parameters shadow the fields, so the outer instance is
                            // named explicitly.
                            FriendConsultActivity.this.provinceId = provinceId;
                            FriendConsultActivity.this.cityId = cityId;
                            tvArea.setText(txt);
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                tvArea.setTextColor(getResources().getColor(R.color.common_bg_color));
                // The current province and city are passed in so the popup opens on the active
                // choice.
                selectAreaPop.showAtLocation(provinceId,cityId,llNavigationContainer);
                break;
            case R.id.btnIndustry: // 全部行业点击
                if (selectIndustryPop==null){
                    selectIndustryPop = new SelectIndustryPop(this, new SelectIndustryPop.OnSelectItemClickListener() {
                        @Override
                        public void onDismiss() {
                            tvIndustry.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(int firstId, int secondId, String text) {
                            firstIndustryId = firstId;
                            secondIndustryId = secondId;
                            tvIndustry.setText(text);
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                tvIndustry.setTextColor(getResources().getColor(R.color.common_bg_color));
                selectIndustryPop.showAtLocation(firstIndustryId,secondIndustryId,llNavigationContainer);
                break;
        }
    }

    /**
     * 获取朋友顾问列表
     */
    @Override
    public void getFriendConsultList() {
        // Sends, in order, null, both industry ids, province, city, sort code, page, the trimmed
        // search text and the token. With no filter touched and an empty search box this is 0, 0,
        // "0", "0", 0, the current page and "".
        friendConsultPresenter.getFriendConsultList(null,firstIndustryId,secondIndustryId,provinceId,cityId,selectSortEntity.getCode(),page,
                etSearch.getText().toString().trim(),
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getFriendListSuccess(List<FriendConsultEntity> data) {
        // A non-empty result is handed to the adapter, and page advances for the next load. An
        // empty result after the first page shows the load-complete toast, while an empty first
        // page shows nothing.
        if (data!=null && data.size()>0){
            baseRecyclerAdapter.setList(data);
            page++;
        }else if (page>1){
            ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
        }
    }

    @Override
    public void getFriendListFailed(ApiException e) {
        // List, follow and unfollow failures all go to ExitUtils.exitCode, while chat failures
        // only show the server message.
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void getPrivateChat(String userId) {
        friendPrivateChatPresenter.getFriendPrivateChat(userId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void getChatSuccess(PrivateUserEntity entity) {
        if (entity!=null){
            // chat_status 0 means the other side has only been notified, so a waiting toast is
            // shown; any other status opens the chat with the returned proficient id and name. A
            // null entity is ignored.
            if (entity.getChat_status()==0){
                ToastUtils.getInstance().showCenter("已通知对方，等待对方回应");
            }else {
                ChatUtils.getInstance().startPrivateChat(this,entity.getProficient_id(),entity.getProficient_name());
            }
        }
    }

    @Override
    public void getChatFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    private AttentionPresenter attentionPresenter;

    @Override
    public void attention(int position,String flowerId) {
        attentionPresenter.attention(position,flowerId,PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void attentionSuccess(int position) {
        FriendConsultEntity entity = baseRecyclerAdapter.getItem(position);
        // Sets the follow flag on the row at the returned position and redraws the list, so the
        // next click on that row unfollows.
        entity.setFlower_status(1);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void attentionFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void cancelAttention(int position,String flowerId) {
        attentionPresenter.cancelAttention(position,flowerId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void cancelAttentionSuccess(int position) {
        FriendConsultEntity entity = baseRecyclerAdapter.getItem(position);
        // Clears the flag so the next click on that row follows again.
        entity.setFlower_status(0);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelAttentionFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void destroy() {
        // Detaches each presenter's view after the base teardown.
        super.destroy();
        friendConsultPresenter.clearView();
        friendPrivateChatPresenter.clearView();
        attentionPresenter.clearView();
    }
}
