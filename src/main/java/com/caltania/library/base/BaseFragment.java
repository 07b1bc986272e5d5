/*
 * Base class for fragments. EventBus registration lasts from onCreate to onDestroy, while view
 * binding lasts from onCreateView to onDestroyView. initData runs through loadData, which a flag
 * limits to once per created view. Loading is triggered from onViewCreated or, for lazy pages,
 * from setUserVisibleHint once the page becomes visible. Destroying the view resets both flags, so
 * a recreated view loads again.
 */
package com.caltania.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.kwz.library.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类
 * onCreateView：加载 getLayoutId() → ButterKnife 绑定 → initView(view)；
 * 之后 initData()，设置了懒加载时推迟到页面对用户可见（见 setLazyLoading）
 * onDestroy：destroy() → 注销 EventBus
 */
public abstract class BaseFragment extends Fragment implements ViewInterface {

    /**
     * onResume 与 onPause 之间为 true
     */
    protected boolean isFragmentResume;

    private Unbinder unbinder;

    private ProgressDialog loadingDialog;

    //是否懒加载：true 时等页面可见（ViewPager 中被选中）才 initData
    private boolean isLazyLoading;

    //懒加载时，是否在页面创建后就加载（例如 ViewPager 的第一页）
    private boolean isLoadOnCreate;

    /**
     * True from onViewCreated until onDestroyView. setUserVisibleHint checks it because the hint
     * can arrive before the view exists.
     */
    private boolean isViewCreated;

    /**
     * Limits initData to once per view. It is cleared in onDestroyView so the next view loads
     * again.
     */
    private boolean isDataLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the fragment rather than the view, so events arrive even while no view
        // exists. Handlers must not assume bound views are present.
        EventBusUtils.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept because the fragment can outlive its view. onDestroyView uses it to
        // release the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Loads now unless the page is lazy. A lazy page still loads now if it is marked
        // load-on-create or is already visible. For example, a lazy second ViewPager page has both
        // flags false and the hint false, so it waits for setUserVisibleHint(true).
        if (!isLazyLoading || isLoadOnCreate || getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is skipped here; onViewCreated reads
        // getUserVisibleHint later and loads then. Becoming hidden (false) never unloads the data.
        if (isVisibleToUser && isViewCreated) {
            loadData();
        }
    }

    private void loadData() {
        // The flag is set before initData, so a second visibility change, or a call made from
        // inside initData, cannot load twice.
        if (isDataLoaded) return;
        isDataLoaded = true;
        initData();
    }

    /**
     * 懒加载设置，需在页面创建前调用；不调用时页面创建后立即加载
     *
     * @param isLazyLoading  true：页面对用户可见时才加载
     * @param isLoadOnCreate true：懒加载时仍在页面创建后立即加载（用于默认显示的第一页）
     */
    public void setLazyLoading(boolean isLazyLoading, boolean isLoadOnCreate) {
        // These values are only read in onViewCreated. Values set after the view exists take
        // effect only when the view is recreated.
        this.isLazyLoading = isLazyLoading;
        this.isLoadOnCreate = isLoadOnCreate;
    }

    /**
     * 布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，在布局加载并绑定后调用
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据，在 initView 之后调用（懒加载时在页面可见时调用），每个 view 只调用一次
     */
    protected abstract void initData();

    /**
     * onPause 时调用
     */
    protected void pause() {
    }

    /**
     * onDestroy 时调用
     */
    protected void destroy() {
    }

    /**
     * EventBus 消息（主线程），子类重写处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusEntity eventBusEntity) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentResume = false;
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
        // The dialog sits on the activity's window. Dismissing it together with the view keeps it
        // from staying up after the page is gone.
        hideLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // destroy runs while the fragment is still registered. Unregistering follows, so no event
        // arrives after destroy has run.
        destroy();
        EventBusUtils.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 跳转页面，bundle 放在 extra "bundle" 下（可为 null）
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 显示加载框，已显示时不重复显示
     */
    @Override
    public void showLoadingDialog() {
        // Uses the host activity as the dialog context. If no activity is attached, or it is
        // finishing, nothing is shown.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.library_loading));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载框，未显示时不处理
     */
    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
