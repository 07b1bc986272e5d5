/*
 * Base class for screens. onCreate registers the activity with ActivityManager, binds the views,
 * subscribes to EventBus and then calls the subclass hooks in a fixed order. onDestroy undoes
 * those steps before calling super.onDestroy. The loading dialog required by ViewInterface is one
 * ProgressDialog, created lazily and reused across calls. A flag tracks whether the activity is
 * currently resumed.
 */
package com.caltania.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.caltania.library.base.view.ViewInterface;
import com.caltania.library.utils.ActivityManager;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.kwz.library.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类
 * onCreate：setContentView(getLayoutId()) → ButterKnife 绑定 → 注册 EventBus → initView → initData
 * onDestroy：destroy() → 注销 EventBus、解绑
 */
public abstract class BaseActivity extends AppCompatActivity implements ViewInterface {

    /**
     * Set to this in onCreate, and null before that.
     */
    protected Context context;

    /**
     * onResume 与 onPause 之间为 true
     */
    protected boolean isActivityResume;

    private Unbinder unbinder;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with removeActivity in onDestroy, so the activity is listed in ActivityManager
        // from creation until destruction.
        ActivityManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Must follow setContentView, because ButterKnife looks views up in the inflated layout.
        // The Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registered before initView and initData, so events posted on the main thread during
        // those calls already reach onMainEvent.
        EventBusUtils.getInstance().register(this);
        initView();
        initData();
    }

    /**
     * 布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件，在布局加载并绑定后调用
     */
    protected abstract void initView();

    /**
     * 初始化数据，在 initView 之后调用
     */
    protected abstract void initData();

    /**
     * onPause 时调用
     */
    protected void pause() {
    }

    /**
     * onDestroy 时调用（public：Android 15 的 Context 有同名的 public destroy()）
     */
    public void destroy() {
    }

    /**
     * EventBus 消息（主线程），页面存在期间（创建到销毁）都会收到，子类重写处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusEntity eventBusEntity) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResume = false;
        pause();
    }

    @Override
    protected void onDestroy() {
        // destroy runs first, so subclasses can still use bound views and the EventBus
        // registration while cleaning up. Unbinding comes afterwards.
        destroy();
        EventBusUtils.getInstance().unregister(this);
        // Dismissed here so a dialog that is still showing does not outlive its window when the
        // activity goes away.
        hideLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 跳转页面，bundle 放在 extra "bundle" 下（可为 null）
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        // Receivers read the extra with getBundleExtra("bundle"). A null bundle leaves the extra
        // absent, so that call returns null.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 关闭页面（带退出动画）
     */
    public void animFinish() {
        finish();
        // Called right after finish, so these animations replace the default closing transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 显示加载框，已显示时不重复显示
     */
    @Override
    public void showLoadingDialog() {
        // A finishing activity's window is going away, so no dialog is shown for it.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.library_loading));
            // Touches outside the dialog do not dismiss it. Back still can, because setCancelable
            // keeps its default.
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
