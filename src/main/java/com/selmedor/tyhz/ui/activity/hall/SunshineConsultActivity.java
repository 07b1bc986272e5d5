/*
 * Lists consultants from the server, filtered by industry, area, sort order and search text, with
 * actions to open a profile, request a private chat, or follow and unfollow. Filter choices come
 * from three lazily created popups; each stores its choice in a field and then starts a refresh,
 * and getFriendConsultList reads all of those fields when it builds the request. Results and
 * failures come back through the three view interfaces this activity implements, each fed by its
 * own presenter. Follow state is kept on the list items themselves, so a successful follow or
 * unfollow only flips that item's flag and redraws the list.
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

public class SunshineConsultActivity extends BaseRecyclerActivity<FriendConsultEntity> implements
        FriendConsultView,
        FriendPrivateChatView,
        AttentionView{

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnSort)
    LinearLayout btnSort;
    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.btnIndustry)
    LinearLayout btnIndustry;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;
    @BindView(R.id.btnArea)
    LinearLayout btnArea;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    @BindView(R.id.ll_navigation_container)
    LinearLayout llNavigationContainer;

    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;


    /**
     * Presenters are created in initView, so every request method assumes initView has already
     * run.
     */
    private FriendConsultPresenter friendConsultPresenter;
    private FriendPrivateChatPresenter friendPrivateChatPresenter;
    private AttentionPresenter attentionPresenter;
    /**
     * Industry ids start at 0 and the area ids at "0". These values go into the first request and
     * are passed to the popups to mark the current choice.
     */
    private int firstIndustryId;
    private int secondIndustryId;
    private String provinceId = "0";
    private String cityId = "0";
    private int sort;

    private SelectAreaPop selectAreaPop;
    private SelectIndustryPop selectIndustryPop;
    private HallSelectPop hallSelectPop;
    /**
     * Labels for the sort popup. Each label's index becomes its code, which is sent as the sort
     * parameter.
     */
    private String[] sorts = {"综合排序", "咨询量升序", "咨询量降序"};
    private List<HallSelectItemEntity> sortList = new ArrayList<>();
    /**
     * Starts as the first sort entry (code 0), so getFriendConsultList never reads a null sort
     * before the user picks one.
     */
    private HallSelectItemEntity selectSortEntity;
    public SunshineConsultActivity() {
        // Builds the three sort entries once per instance: codes 0, 1, 2 in label order, with only
        // the first marked selected.
        for (int i = 0; i < sorts.length; i++) {
            HallSelectItemEntity hallSelectItemEntity = new HallSelectItemEntity();
            hallSelectItemEntity.setPosition(0);
            hallSelectItemEntity.setName(sorts[i]);
            hallSelectItemEntity.setCode(i);
            if (i == 0) {
                hallSelectItemEntity.setSelect(true);
                selectSortEntity = hallSelectItemEntity;
            }
            sortList.add(hallSelectItemEntity);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.sunshine_consult);
        friendConsultPresenter = new FriendConsultPresenter(this);
        friendPrivateChatPresenter = new FriendPrivateChatPresenter(this);
        attentionPresenter = new AttentionPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((FriendConsultAdapter) baseRecyclerAdapter).setOnMutilClickListener(new FriendConsultAdapter.OnMutilClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // The profile page is opened only while the isActivityResume flag is set.
                if (isActivityResume) {
                    FriendConsultEntity friendConsultEntity = baseRecyclerAdapter.getItem(position);
                    WebDetailActivity.startActivity(SunshineConsultActivity.this,
                            WebUrl.getHomePageDetail
                                    (friendConsultEntity.getUser_id(), PreferencesUtils.getStringValues(context, "token")),
                            "个人详情");
                }
            }

            @Override
            public void onPrivateChatClick(int position) {
                getPrivateChat(baseRecyclerAdapter.getItem(position).getUser_id());
            }

            @Override
            public void attentionClick(int position) {
                FriendConsultEntity friendConsultEntity = baseRecyclerAdapter.getItem(position);
                // A flower_status of 0 means not followed, so the tap follows. Any other value
                // cancels the follow.
                if (friendConsultEntity.getFlower_status() == 0) {
                    attention(position,friendConsultEntity.getUser_id());
                }else{
                    cancelAttention(position,friendConsultEntity.getUser_id());
                }
            }
        });
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new FriendConsultAdapter(this);
    }

    @Override
    public void itemClick(Object object, int position) {

    }

    @Override
    public void itemLongClick(Object object, int position) {

    }

    @Override
    public void loadingData() {
        getFriendConsultList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_consult;
    }

    @OnClick({R.id.btnLeft, R.id.btnSearch, R.id.btnSort, R.id.btnIndustry, R.id.btnArea})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.btnSearch:
                // The search text is read from the edit text when the list request is built, so a
                // refresh is enough to apply it.
                refreshLayout.autoRefresh();
                break;
            case R.id.btnSort:
                // The popup is built on first use and reused, so its listener and selection state
                // last for the whole activity.
                if (hallSelectPop == null) {
                    hallSelectPop = new HallSelectPop(this, new HallSelectPop.OnSelectItemClickListener() {

                        @Override
                        public void onDismiss() {
                            tvSort.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(HallSelectItemEntity itemEntity) {
                            // The chosen entry replaces selectSortEntity, and its code is what the
                            // next request sends.
                            selectSortEntity = itemEntity;
                            tvSort.setText(itemEntity.getName());
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                // The label is highlighted while the popup is open, and onDismiss restores the
                // grey colour.
                tvSort.setTextColor(getResources().getColor(R.color.common_bg_color));
                hallSelectPop.showAtLocation(sortList, llNavigationContainer);
                break;
            case R.id.btnIndustry:
                if (selectIndustryPop == null) {
                    selectIndustryPop = new SelectIndustryPop(this, new SelectIndustryPop.OnSelectItemClickListener() {
                        @Override
                        public void onDismiss() {
                            tvIndustry.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(int firstId, int secondId, String content) {
                            firstIndustryId = firstId;
                            secondIndustryId = secondId;
                            tvIndustry.setText(content);
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                tvIndustry.setTextColor(getResources().getColor(R.color.common_bg_color));
                // The current ids are passed in so the popup can show the active industry choice.
                selectIndustryPop.showAtLocation(firstIndustryId, secondIndustryId, llNavigationContainer);
                break;
            case R.id.btnArea:
                if (selectAreaPop == null) {
                    selectAreaPop = new SelectAreaPop(this, new SelectAreaPop.OnSelectItemClickListener() {
                        @Override
                        public void onDismiss() {
                            tvArea.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                        }

                        @Override
                        public void onSelect(String provinceId, String cityId, String content) {
                            // The activity's fields are qualified because the callback's
                            // parameters have the same names.
                            SunshineConsultActivity.this.provinceId = provinceId;
                            SunshineConsultActivity.this.cityId = cityId;
                            tvArea.setText(content);
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                tvArea.setTextColor(getResources().getColor(R.color.common_bg_color));
                selectAreaPop.showAtLocation(provinceId, cityId, llNavigationContainer);
                break;
        }
    }

    @Override
    public void getFriendConsultList() {
        // Every current filter goes into one request, together with the page counter and the saved
        // token. An empty edit text sends an empty keyword.
        friendConsultPresenter.getFriendConsultList("1", firstIndustryId, secondIndustryId, provinceId, cityId, selectSortEntity.getCode(), page,
                etSearch.getText().toString().trim(),
                PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getFriendListSuccess(List<FriendConsultEntity> list) {
        // The page counter only advances when a non-empty page arrives, so an empty reply leaves
        // it where it was for the next try.
        if (list != null && list.size() > 0) {
            baseRecyclerAdapter.setList(list);
            page++;
        } else {
            // An empty reply after the first page means there is nothing more to load, and the
            // user is told so. An empty first page shows nothing.
            if (page > 1) {
                ToastUtils.getInstance().showCenter(getString(R.string.load_complete));
            }
        }
    }

    @Override
    public void getFriendListFailed(ApiException e) {
        // Failure handling is passed to ExitUtils.exitCode together with the ApiException.
        ExitUtils.exitCode(this, e);
    }

    @Override
    public void getPrivateChat(String userId) {
        friendPrivateChatPresenter.getFriendPrivateChat(userId, PreferencesUtils.getStringValues(this, "token"));
    }

    @Override
    public void getChatSuccess(PrivateUserEntity entity) {
        if (entity != null) {
            // A chat_status of 0 means the other user has only been notified, so no chat opens
            // yet. Any other value starts the chat with the proficient id and name from the reply.
            if (entity.getChat_status() == 0) {
                ToastUtils.getInstance().showCenter("已通知对方，等待对方回应");
            } else {
                ChatUtils.getInstance().startPrivateChat(this, entity.getProficient_id(), entity.getProficient_name());
            }
        }
    }

    @Override
    public void getChatFailed(ApiException e) {
        ToastUtils.getInstance().showCenter(e.getMsg());
    }

    @Override
    public void attention(int position,String userId) {
        // The position goes with the request so the success callback can find the same row again.
        attentionPresenter.attention(position,userId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void attentionSuccess(int position) {
        // Only the local flag is changed; the list is not reloaded. Redrawing the whole list shows
        // the new follow state.
        baseRecyclerAdapter.getItem(position).setFlower_status(1);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void attentionFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void cancelAttention(int position,String userId) {
        attentionPresenter.cancelAttention(position,userId,PreferencesUtils.getStringValues(this,"token"));
    }

    @Override
    public void cancelAttentionSuccess(int position) {
        // Mirrors attentionSuccess: resetting the flag to 0 makes the next tap follow again.
        baseRecyclerAdapter.getItem(position).setFlower_status(0);
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelAttentionFailed(ApiException e) {
        ExitUtils.exitCode(this,e);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each presenter is told to clearView after the base teardown, so replies that arrive late
        // are not delivered to this destroyed activity.
        friendConsultPresenter.clearView();
        friendPrivateChatPresenter.clearView();
        attentionPresenter.clearView();
    }

}
