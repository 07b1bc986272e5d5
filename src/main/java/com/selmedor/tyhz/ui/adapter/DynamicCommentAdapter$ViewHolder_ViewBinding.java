package com.selmedor.tyhz.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;

/**
 * Binds one ViewHolder's fields to the views of its row. There is one instance per holder.
 */
public class DynamicCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DynamicCommentAdapter.ViewHolder target;

  @UiThread
  public DynamicCommentAdapter$ViewHolder_ViewBinding(DynamicCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The message names
    // the field.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", GlideImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvToName = Utils.findRequiredViewAsType(source, R.id.tvToName, "field 'tvToName'", TextView.class);
    target.tvToTime = Utils.findRequiredViewAsType(source, R.id.tvToTime, "field 'tvToTime'", TextView.class);
    target.tvToContent = Utils.findRequiredViewAsType(source, R.id.tvToContent, "field 'tvToContent'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btnReply, "field 'btnReply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommentAdapter.ViewHolder target = this.target;
    // A second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views.
    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvToName = null;
    target.tvToTime = null;
    target.tvToContent = null;
    target.commentContainer = null;
    target.btnReply = null;
  }
}
