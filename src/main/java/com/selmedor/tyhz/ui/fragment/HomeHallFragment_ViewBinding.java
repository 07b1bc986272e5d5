package com.selmedor.tyhz.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionButton;
import com.selmedor.tyhz.ui.widget.fab.FloatingActionMenu;

/**
 * Binds the views of a HomeHallFragment from its layout and sends every clickable view here to the
 * fragment's single onViewClicked handler. unbind reverses both steps.
 */
public class HomeHallFragment_ViewBinding implements Unbinder {
  private HomeHallFragment target;

  /**
   * These hold the clicked views apart from the target's fields so that unbind can still remove
   * their listeners after it nulls the target's fields.
   */
  private View llSearchContainerView;
  private View btnRecommendView;
  private View btnIndustryView;
  private View btnProblemView;
  private View btnOtherView;
  private View menuItemConsultView;
  private View menuItemFriendView;
  private View menuItemSunshineView;

  @UiThread
  public HomeHallFragment_ViewBinding(final HomeHallFragment target, View source) {
    this.target = target;

    View view;
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // findRequiredView throws if the id is absent from source, so the layout must keep every id
    // bound here. The description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.ll_search_container, "field 'llSearchContainer' and method 'onViewClicked'");
    target.llSearchContainer = Utils.castView(view, R.id.ll_search_container, "field 'llSearchContainer'", LinearLayout.class);
    llSearchContainerView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double tap
    // reaches onViewClicked once. All views share one handler, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRecommend, "field 'btnRecommend' and method 'onViewClicked'");
    target.btnRecommend = Utils.castView(view, R.id.btnRecommend, "field 'btnRecommend'", LinearLayout.class);
    btnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tvIndustry, "field 'tvIndustry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnIndustry, "field 'btnIndustry' and method 'onViewClicked'");
    target.btnIndustry = Utils.castView(view, R.id.btnIndustry, "field 'btnIndustry'", LinearLayout.class);
    btnIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProblem = Utils.findRequiredViewAsType(source, R.id.tvProblem, "field 'tvProblem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnProblem, "field 'btnProblem' and method 'onViewClicked'");
    target.btnProblem = Utils.castView(view, R.id.btnProblem, "field 'btnProblem'", LinearLayout.class);
    btnProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tvOther, "field 'tvOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOther, "field 'btnOther' and method 'onViewClicked'");
    target.btnOther = Utils.castView(view, R.id.btnOther, "field 'btnOther'", LinearLayout.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNavigationContainer = Utils.findRequiredViewAsType(source, R.id.ll_navigation_container, "field 'llNavigationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_item_consult, "field 'menuItemConsult' and method 'onViewClicked'");
    target.menuItemConsult = Utils.castView(view, R.id.menu_item_consult, "field 'menuItemConsult'", FloatingActionButton.class);
    menuItemConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_item_friend, "field 'menuItemFriend' and method 'onViewClicked'");
    target.menuItemFriend = Utils.castView(view, R.id.menu_item_friend, "field 'menuItemFriend'", FloatingActionButton.class);
    menuItemFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // floatMenu is bound for the fragment's use but gets no click listener here.
    target.floatMenu = Utils.findRequiredViewAsType(source, R.id.floatMenu, "field 'floatMenu'", FloatingActionMenu.class);
    // This view is wired for clicks only. No target field receives it, so this reference is the
    // only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.menu_item_sunshine, "method 'onViewClicked'");
    menuItemSunshineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHallFragment target = this.target;
    // A second unbind call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind fail the check above.
    this.target = null;

    target.tvSearch = null;
    target.llSearchContainer = null;
    target.tvRecommend = null;
    target.btnRecommend = null;
    target.tvIndustry = null;
    target.btnIndustry = null;
    target.tvProblem = null;
    target.btnProblem = null;
    target.tvOther = null;
    target.btnOther = null;
    target.llNavigationContainer = null;
    target.menuItemConsult = null;
    target.menuItemFriend = null;
    target.floatMenu = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the fragment, alive.
    llSearchContainerView.setOnClickListener(null);
    llSearchContainerView = null;
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
    btnIndustryView.setOnClickListener(null);
    btnIndustryView = null;
    btnProblemView.setOnClickListener(null);
    btnProblemView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
    menuItemConsultView.setOnClickListener(null);
    menuItemConsultView = null;
    menuItemFriendView.setOnClickListener(null);
    menuItemFriendView = null;
    menuItemSunshineView.setOnClickListener(null);
    menuItemSunshineView = null;
  }
}
