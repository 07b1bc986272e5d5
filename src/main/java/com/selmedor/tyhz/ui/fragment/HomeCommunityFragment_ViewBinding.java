package com.selmedor.tyhz.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionButton;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionMenu;

public class HomeCommunityFragment_ViewBinding implements Unbinder {
  private HomeCommunityFragment target;

  private View menuItemDynamicView;

  @UiThread
  public HomeCommunityFragment_ViewBinding(final HomeCommunityFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_item_dynamic, "field 'menuItemDynamic' and method 'onViewClicked'");
    target.menuItemDynamic = Utils.castView(view, R.id.menu_item_dynamic, "field 'menuItemDynamic'", FloatingActionButton.class);
    // Kept so unbind can remove the click listener from this same view.
    menuItemDynamicView = view;
    // Rapid repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.floatMenu = Utils.findRequiredViewAsType(source, R.id.floatMenu, "field 'floatMenu'", FloatingActionMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCommunityFragment target = this.target;
    // unbind may run only once; target is cleared below, so a second call finds null and throws
    // instead of touching released views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuItemDynamic = null;
    target.floatMenu = null;

    menuItemDynamicView.setOnClickListener(null);
    menuItemDynamicView = null;
  }
}
