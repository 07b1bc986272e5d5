package com.selmedor.tyhz.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.ui.widget.flowlayout.TagFlowLayout;

/**
 * Assigns each annotated field of the holder from the inflated row view and clears them again on
 * unbind.
 */
public class FriendConsultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendConsultAdapter.ViewHolder target;

  @UiThread
  public FriendConsultAdapter$ViewHolder_ViewBinding(FriendConsultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if a view with this id is missing or not of the declared type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", GlideImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvDetailsNum = Utils.findRequiredViewAsType(source, R.id.tvDetailsNum, "field 'tvDetailsNum'", TextView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.btnPrivateChat = Utils.findRequiredViewAsType(source, R.id.btnPrivateChat, "field 'btnPrivateChat'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.ivIdentity = Utils.findRequiredViewAsType(source, R.id.ivIdentity, "field 'ivIdentity'", ImageView.class);
    target.ivSpecialist = Utils.findRequiredViewAsType(source, R.id.ivSpecialist, "field 'ivSpecialist'", ImageView.class);
    target.btnAttention = Utils.findRequiredViewAsType(source, R.id.btnAttention, "field 'btnAttention'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendConsultAdapter.ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a later unbind fails the check
    // above.
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views.
    target.ivHeader = null;
    target.tvName = null;
    target.tvArea = null;
    target.tvContent = null;
    target.tvDetailsNum = null;
    target.flowLayout = null;
    target.btnPrivateChat = null;
    target.ivPhone = null;
    target.ivIdentity = null;
    target.ivSpecialist = null;
    target.btnAttention = null;
  }
}
