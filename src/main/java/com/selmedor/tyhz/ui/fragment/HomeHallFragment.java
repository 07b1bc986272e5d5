/*
 * Shows a paged, filterable list of hall questions and handles the actions on each row. The
 * constructor builds the option lists for three dropdown filters, and an industry picker supplies
 * two more codes. Each filter change updates a selected entity or code and triggers a refresh.
 * getHallQuestionList sends the current page and all five filter codes to HomeHallPresenter, and
 * hallListSuccess advances the page. Row callbacks from HomeHallAdapter play audio, share, collect
 * or request a private chat, with results coming back through the CollectView and
 * QuestionPrivateChatView callbacks. Presenters are created in initView and detached in destroy.
 */
package com.selmedor.tyhz.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.base.BaseRecyclerFragment;
import com.caltania.library.http.ApiException;
import com.caltania.library.media.MediaManager;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.widget.dialog.PromptDialogInterface;
import com.caltania.library.widget.dialog.ShowPromptDialog;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.app.ExitUtils;
import com.selmedor.tyhz.entity.HallSelectItemEntity;
import com.selmedor.tyhz.entity.HomeHallEntity;
import com.selmedor.tyhz.entity.QuestionPrivateChatEntity;
import com.selmedor.tyhz.enums.CollectType;
import com.selmedor.tyhz.http.WebUrl;
import com.selmedor.tyhz.ui.activity.WebDetailActivity;
import com.selmedor.tyhz.ui.activity.hall.FriendConsultActivity;
import com.selmedor.tyhz.ui.activity.hall.QuestionExpertActivity;
import com.selmedor.tyhz.ui.activity.hall.ReleaseConsultActivity;
import com.selmedor.tyhz.ui.activity.hall.SearchActivity;
import com.selmedor.tyhz.ui.activity.hall.SunshineConsultActivity;
import com.selmedor.tyhz.ui.activity.mine.AuthenticationCenterActivity;
import com.selmedor.tyhz.ui.adapter.HomeHallAdapter;
import com.selmedor.tyhz.ui.presenter.CollectPresenter;
import com.selmedor.tyhz.ui.presenter.HomeHallPresenter;
import com.selmedor.tyhz.ui.presenter.QuestionPrivateChatPresenter;
import com.selmedor.tyhz.ui.view.CollectView;
import com.selmedor.tyhz.ui.view.HomeHallView;
import com.selmedor.tyhz.ui.view.QuestionPrivateChatView;
import com.selmedor.tyhz.ui.widget.HallSelectPop;
import com.selmedor.tyhz.ui.widget.SelectIndustryPop;
import com.selmedor.tyhz.ui.widget.SharePop;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionButton;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionMenu;
import com.selmedor.tyhz.utils.ChatUtils;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters, so each presenter reports its results through the success
 * and failed callbacks below.
 */
public class HomeHallFragment extends BaseRecyclerFragment<HomeHallEntity> implements HomeHallView, CollectView, QuestionPrivateChatView {

    @BindView(R.id.ll_search_container)
    LinearLayout llSearchContainer;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.menu_item_consult)
    FloatingActionButton menuItemConsult;
    @BindView(R.id.menu_item_friend)
    FloatingActionButton menuItemFriend;
    @BindView(R.id.floatMenu)
    FloatingActionMenu floatMenu;
    @BindView(R.id.ll_navigation_container)
    LinearLayout llNavigationContainer;
    @BindView(R.id.btnRecommend)
    LinearLayout btnRecommend;
    @BindView(R.id.tvRecommend)
    TextView tvRecommend;
    @BindView(R.id.btnIndustry)
    LinearLayout btnIndustry;
    @BindView(R.id.tvIndustry)
    TextView tvIndustry;
    @BindView(R.id.btnProblem)
    LinearLayout btnProblem;
    @BindView(R.id.tvProblem)
    TextView tvProblem;
    @BindView(R.id.btnOther)
    LinearLayout btnOther;
    @BindView(R.id.tvOther)
    TextView tvOther;

    private SharePop sharePop;
    private HomeHallPresenter homeHallPresenter;
    private CollectPresenter collectPresenter;
    private HallSelectPop hallSelectPop;
    private SelectIndustryPop selectIndustryPop;

    /**
     * Labels for the three option lists built in the constructor; each label's array index becomes
     * the code sent to the server.
     */
    private String[] recommends = {"推荐", "最新", "最热"};
    private String[] problems = {"待解决", "解决中", "已解决"};
    private String[] others = {"不限", "未交闪助金", "已交闪助金"};


    /**
     * Each option list pairs with a selected entity, and the request reads the selected entity's
     * code. These entities must be non-null before getHallQuestionList runs, which the constructor
     * ensures by selecting index 0 of each list.
     */
    private List<HallSelectItemEntity> recommendList = new ArrayList<>();
    private HallSelectItemEntity selectRecommendEntity;
    private List<HallSelectItemEntity> problemList;
    private HallSelectItemEntity selectProblemEntity;
    private List<HallSelectItemEntity> otherList;
    private HallSelectItemEntity selectOtherEntity;

    /**
     * Industry codes from SelectIndustryPop; both start at 0 and are passed to the list request
     * and back into the picker so it reopens on the current choice.
     */
    private int firstCode;
    private int secondCode;
    private QuestionPrivateChatPresenter questionPrivateChatPresenter;

    /**
     * Builds the recommend, problem and other option lists in the constructor so the selected
     * entities exist before the first request. Each item's position tag (0, 2 or 3) tells
     * HallSelectPop.onSelect which filter it belongs to. For example, "最新" becomes position 0,
     * code 1, not selected.
     */
    public HomeHallFragment() {
        for (int i = 0; i < recommends.length; i++) {
            HallSelectItemEntity recommendEntity = new HallSelectItemEntity();
            // Position 0 routes a pick from this list to selectRecommendEntity in onSelect.
            recommendEntity.setPosition(0);
            recommendEntity.setName(recommends[i]);
            recommendEntity.setCode(i);
            if (i == 0) {
                recommendEntity.setSelect(true);
                selectRecommendEntity = recommendEntity;
            }
            recommendList.add(recommendEntity);
        }

        problemList = new ArrayList<>();
        for (int i = 0; i < problems.length; i++) {
            HallSelectItemEntity hallSelectItemEntity = new HallSelectItemEntity();
            // Position 2 routes to the problem filter; the industry filter uses its own popup, so
            // no list here uses 1.
            hallSelectItemEntity.setPosition(2);
            hallSelectItemEntity.setName(problems[i]);
            hallSelectItemEntity.setCode(i);
            if (i == 0) {
                hallSelectItemEntity.setSelect(true);
                selectProblemEntity = hallSelectItemEntity;
            }
            problemList.add(hallSelectItemEntity);
        }

        otherList = new ArrayList<>();
        for (int i = 0; i < others.length; i++) {
            HallSelectItemEntity hallSelectItemEntity = new HallSelectItemEntity();
            // Position 3 routes to the "other" filter.
            hallSelectItemEntity.setPosition(3);
            hallSelectItemEntity.setName(others[i]);
            hallSelectItemEntity.setCode(i);
            if (i == 0) {
                hallSelectItemEntity.setSelect(true);
                selectOtherEntity = hallSelectItemEntity;
            }
            otherList.add(hallSelectItemEntity);
        }

    }

    /**
     * Creates the presenters after the base view setup; list loading and the click handlers depend
     * on them, so they must exist before any request.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        homeHallPresenter = new HomeHallPresenter(this);
        collectPresenter = new CollectPresenter(this);
        questionPrivateChatPresenter = new QuestionPrivateChatPresenter(this);
    }

    /**
     * Registers the per-row action listener on the adapter built by getAdapter, which casts
     * baseRecyclerAdapter to HomeHallAdapter.
     */
    @Override
    protected void initData() {
        super.initData();
        ((HomeHallAdapter) baseRecyclerAdapter).setOnItemMultiClickListener(new HomeHallAdapter.OnItemMultiClickListener() {
            @Override
            public void onAudioClick(int position, String audioUrl, int duration, ImageView ivPlay, TextView tvDuration) {
                // Releases any clip already playing before starting the new one, so only one row's
                // audio runs at a time.
                MediaManager.releaseActivity();
                MediaManager.play(audioUrl, new MediaManager.OnPlayListener() {
                    @Override
                    public void onLoading() {
                        tvDuration.setText("正在加载中...");
                    }

                    @Override
                    public void onPlay() {
                        tvDuration.setText(duration + "s");
                        // The animation field is shared across rows, so the previous row's play
                        // animation is stopped before the tapped row's icon background takes over.
                        if (animation != null) {
                            animation.stop();
                        }
                        // Requires the play icon's background to be an AnimationDrawable; any
                        // other drawable makes this cast throw.
                        animation = (AnimationDrawable) ivPlay.getBackground();
                        animation.start();
                    }

                    @Override
                    public void onPlayIng(int time) {
                        // Keeps showing the full clip length rather than the elapsed time passed
                        // in.
                        tvDuration.setText(duration+"s");
                    }

                    @Override
                    public void onStop() {
                        tvDuration.setText(duration + "s");
                        if (animation != null) {
                            animation.stop();
                            // Returns the icon to its first frame so a stopped row looks idle
                            // rather than frozen mid-animation.
                            animation.selectDrawable(0);
                        }
                    }

                    @Override
                    public void onError() {
                        tvDuration.setText(duration + "s");
                        if (animation != null) {
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                    }
                });
            }

            @Override
            public void onShareClick(int position, String shareUrl) {
                // The share popup is created once and reused; its callback is empty, so nothing
                // happens after sharing.
                if (sharePop == null) {
                    sharePop = new SharePop(getActivity(), trendId -> {
                    });
                }
                HomeHallEntity homeHallEntity = baseRecyclerAdapter.getItem(position);
                // Uses the question body as share text, or an empty string when the relation or
                // its body is missing. The link is built with a null token, unlike itemClick,
                // which passes the stored token.
                sharePop.showAtLocation(getString(R.string.app_name),
                        homeHallEntity.getDetails_relation() == null || homeHallEntity.getDetails_relation().getBody() == null ? "" : homeHallEntity.getDetails_relation().getBody(),
                        WebUrl.getQuestionDetail(homeHallEntity.getQuestion_id(), null), R.mipmap.ic_launcher, homeHallEntity.getQuestion_id());
            }

            @Override
            public void onCollectClick(int position, String fromId) {
                collect(fromId);
            }

            // Opens the expert list for the question, passing its id under the key "question_id".
            @Override
            public void onCommunicationListClick(int position, String questionId) {
                Bundle bundle = new Bundle();
                bundle.putString("question_id", questionId);
                startActivity(getActivity(), QuestionExpertActivity.class, bundle);
            }

            @Override
            public void onStartPrivateChat(int position, String questionId) {
                getQuestionPrivateChat(questionId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_hall;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new HomeHallAdapter(getContext());
    }

    /**
     * Opens the detail page only while the fragment is resumed. The URL includes the stored token,
     * and the body, or an empty string, is passed as the third argument.
     */
    @Override
    public void itemClick(Object object, int position) {
        if (isFragmentResume) {
            HomeHallEntity homeHallEntity = baseRecyclerAdapter.getItem(position);
            WebDetailActivity.startActivity(getActivity(), WebUrl.getQuestionDetail(homeHallEntity.getQuestion_id(), PreferencesUtils.getStringValues(getContext(), "token")),
                    "咨询详情",
                    homeHallEntity.getDetails_relation() == null ? "" : homeHallEntity.getDetails_relation().getBody());
        }
    }

    @Override
    public void itemLongClick(Object object, int position) {

    }

    /**
     * Stops audio before reloading, since the rows that own the playing views are about to be
     * replaced.
     */
    @Override
    public void loadingData() {
        MediaManager.releaseActivity();
        getHallQuestionList();
    }

    /**
     * Handles the search bar, the three floating menu items and the four filter buttons.
     */
    @OnClick({R.id.ll_search_container, R.id.menu_item_consult, R.id.menu_item_friend,
            R.id.menu_item_sunshine,
            R.id.btnRecommend, R.id.btnIndustry, R.id.btnProblem, R.id.btnOther})
    public void onViewClicked(View view) {

        // Both popups are created lazily on the first click of any bound view, so the filter
        // branches below can rely on them being non-null.
        if (hallSelectPop == null) {
            hallSelectPop = new HallSelectPop(getActivity(), new HallSelectPop.OnSelectItemClickListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup resets all four filter labels to grey, because the label
                    // highlighted when it opened is not recorded.
                    tvRecommend.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvIndustry.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvProblem.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvOther.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                }

                @Override
                public void onSelect(HallSelectItemEntity selectItemEntity) {
                    // Stores the pick as the selection for its filter and shows its name on the
                    // button; any other position value changes no filter and still refreshes.
                    switch (selectItemEntity.getPosition()) {
                        case 0:
                            selectRecommendEntity = selectItemEntity;
                            tvRecommend.setText(selectItemEntity.getName());
                            break;
                        case 2:
                            selectProblemEntity = selectItemEntity;
                            tvProblem.setText(selectItemEntity.getName());
                            break;
                        case 3:
                            selectOtherEntity = selectItemEntity;
                            tvOther.setText(selectItemEntity.getName());
                            break;
                    }

                    // Requests a refresh so the list is reloaded with the new filter codes.
                    refreshLayout.autoRefresh();
                }
            });
        }

        if (selectIndustryPop == null) {
            selectIndustryPop = new SelectIndustryPop(getActivity(), new SelectIndustryPop.OnSelectItemClickListener() {
                @Override
                public void onDismiss() {
                    tvRecommend.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvIndustry.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvProblem.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                    tvOther.setTextColor(getResources().getColor(R.color.color_9A9A9A));
                }

                @Override
                public void onSelect(int first, int second, String text) {
                    // Stores both industry levels for getHallQuestionList; the text is the label
                    // for the industry button.
                    firstCode = first;
                    secondCode = second;
                    tvIndustry.setText(text);
                    refreshLayout.autoRefresh();
                }
            });
        }

        switch (view.getId()) {
            case R.id.ll_search_container:
                startActivity(getActivity(), SearchActivity.class, null);
                break;
            case R.id.menu_item_consult:
                startActivity(getActivity(), ReleaseConsultActivity.class, null);
                // Closes the floating menu with animation after launching, so it is not left open
                // when the user returns.
                floatMenu.close(true);
                break;
            case R.id.menu_item_friend:
                startActivity(getActivity(), FriendConsultActivity.class, null);
                floatMenu.close(true);
                break;
            case R.id.menu_item_sunshine:
                startActivity(getActivity(), SunshineConsultActivity.class, null);
                floatMenu.close(true);
                break;
            case R.id.btnRecommend:
                // Highlights the tapped filter's label while its popup is open; onDismiss later
                // turns it grey again.
                tvRecommend.setTextColor(getResources().getColor(R.color.common_bg_color));
                // The same HallSelectPop shows whichever list is passed in, anchored to the
                // navigation bar.
                hallSelectPop.showAtLocation(recommendList, llNavigationContainer);
                break;
            case R.id.btnIndustry:
                tvIndustry.setTextColor(getResources().getColor(R.color.common_bg_color));
                selectIndustryPop.showAtLocation(firstCode, secondCode, llNavigationContainer);
                break;
            case R.id.btnProblem:
                tvProblem.setTextColor(getResources().getColor(R.color.common_bg_color));
                hallSelectPop.showAtLocation(problemList, llNavigationContainer);
                break;
            case R.id.btnOther:
                tvOther.setTextColor(getResources().getColor(R.color.common_bg_color));
                hallSelectPop.showAtLocation(otherList, llNavigationContainer);
                break;
        }
    }

    /**
     * Sends the current page, both industry codes, the three selected option codes and the stored
     * token. With the defaults, that is page, 0, 0, 0, 0, 0 and the token.
     */
    @Override
    public void getHallQuestionList() {
        homeHallPresenter.getHallQuestionList(page, firstCode, secondCode, selectRecommendEntity.getCode(),
                selectProblemEntity.getCode(), selectOtherEntity.getCode(), PreferencesUtils.getStringValues(getContext(), "token"));
    }

    /**
     * A non-empty result goes to the adapter and moves page forward, so the next load asks for the
     * following page. An empty result at page 1 shows nothing, while an empty result at a later
     * page shows the "load complete" toast. For example, page 3 returning no rows leaves page at 3
     * and shows the toast.
     */
    @Override
    public void hallListSuccess(List<HomeHallEntity> list) {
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
    public void onMainEvent(EventBusEntity entity) {
        super.onMainEvent(entity);
        // When a new consultation has been released, clears the list and refreshes so the new
        // question appears.
        if (entity.getType() == EventBusConfig.RELEASE_CONSULT_SUCCESS) {
            baseRecyclerAdapter.clear();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Failures go to ExitUtils.exitCode, which receives the ApiException to handle.
     */
    @Override
    public void hallListFailed(ApiException e) {
        ExitUtils.exitCode(getContext(), e);
    }

    @Override
    public void collect(String fromId) {
        // Collects the question as CollectType.QUESTION using the stored token; collectSuccess
        // does nothing with the result.
        collectPresenter.collect(fromId, CollectType.QUESTION.getType(), PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void collectSuccess() {

    }

    @Override
    public void collectFailed(ApiException e) {
        ExitUtils.exitCode(getContext(), e);
    }

    @Override
    public void getQuestionPrivateChat(String questionId) {
        // The result arrives in getQuestionPrivateChatSuccess or getQuestionPrivateChatFailed.
        questionPrivateChatPresenter.getQuestionPrivateChat(questionId, PreferencesUtils.getStringValues(getContext(), "token"));
    }

    @Override
    public void getQuestionPrivateChatSuccess(QuestionPrivateChatEntity questionPrivateChatEntity) {
        // Opens a chat with the question's publisher only when the response is non-null; a null
        // response is ignored silently.
        if (questionPrivateChatEntity != null) {
            ChatUtils.getInstance().startPrivateChat(getActivity(), questionPrivateChatEntity.getPublisher(), questionPrivateChatEntity.getPublisher_name());
        }
    }

    @Override
    public void getQuestionPrivateChatFailed(ApiException e) {
        // Runs the shared error handling first. A 403 code additionally offers the real-name
        // verification page, and choosing the left button only closes the prompt.
        ExitUtils.exitCode(getContext(), e);
        if (e.getCode() == 403) {
            ShowPromptDialog showPromptDialog = new ShowPromptDialog(getContext());
            showPromptDialog.showNoImgAndTitlePrompt("现在是否进行实名认证?", getString(R.string.cancel), getString(R.string.confirm), false, new PromptDialogInterface() {
                @Override
                public void leftClickInterface() {

                }

                @Override
                public void rightClickInterface() {
                    startActivity(getActivity(), AuthenticationCenterActivity.class, null);
                }
            });
        }
    }

    /**
     * Play animation of the row currently playing audio, shared by every row's audio callbacks in
     * initData.
     */
    private AnimationDrawable animation;
    @Override
    public void pause() {
        super.pause();
        // Stops audio when the fragment pauses and redraws the rows so none still shows a playing
        // state.
        MediaManager.releaseActivity();
        baseRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void destroy() {
        super.destroy();
        MediaManager.releaseActivity();
        // Detaches each presenter from this view after releasing audio; collectPresenter and
        // questionPrivateChatPresenter are called without a null check, so they must have been
        // created in initView.
        if (homeHallPresenter != null) {
            homeHallPresenter.clearView();
        }

        collectPresenter.clearView();
        questionPrivateChatPresenter.clearView();
    }
}
