/*
 * Binds one list entry per consultant: avatar, nickname with a level badge, verification and
 * specialist icons, the follow button's state, area and follower count, bio, consult figures and
 * service tags. The RecyclerView asks onCreateViewHolder for a holder built from the item layout,
 * then calls onBindViewHolder to fill it from the entity at that position. Taps on the avatar,
 * private chat button and follow button go to one optional listener, set through the setter, along
 * with the bound position. Taps on the whole item go to the item listener handed to each holder.
 */
package com.selmedor.tyhz.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltania.library.adapter.BaseRecyclerAdapter;
import com.caltania.library.adapter.BaseViewHolder;
import com.caltania.library.adapter.OnItemClickListener;
import com.caltania.library.utils.TextDrawableUtils;
import com.kwz.glideimageview.GlideImageView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.FriendConsultEntity;
import com.selmedor.tyhz.ui.widget.flowlayout.TagFlowLayout;
import com.selmedor.tyhz.utils.LevelUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendConsultAdapter extends BaseRecyclerAdapter<FriendConsultEntity> {

    /**
     * The click lambdas read this field when a tap happens, so a listener set after binding still
     * receives clicks; while it is null, those taps do nothing.
     */
    private OnMutilClickListener onMutilClickListener;

    public void setOnMutilClickListener(OnMutilClickListener onMutilClickListener) {
        this.onMutilClickListener = onMutilClickListener;
    }

    public FriendConsultAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent is
        // passed only so the layout params resolve.
        return new ViewHolder(inflater.inflate(R.layout.common_friend_consult_item, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final FriendConsultEntity consultEntity = getItem(position);
        // A null item returns early, so the holder keeps whatever an earlier binding put in it.
        if (consultEntity == null) return;
        //资料
        viewHolder.ivHeader.loadImage(consultEntity.getUser_head_img(), R.mipmap.default_head_img);
        viewHolder.tvName.setText(TextUtils.isEmpty(consultEntity.getUser_nick()) ? "" : consultEntity.getUser_nick());
        // The right-hand badge is chosen from both the identity and the level value.
        TextDrawableUtils.getInstance(context).setDrawableRight(viewHolder.tvName,
                LevelUtils.getInstance().getMipmapId(consultEntity.getUser_identity(),consultEntity.getUser_leavel()));
        //认证
        if (consultEntity.getUser_auth() == null) {
            // Only a null auth object hides the verified icon; any non-null value shows it.
            viewHolder.ivIdentity.setVisibility(View.GONE);
        } else {
            viewHolder.ivIdentity.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(consultEntity.getUser_email())) {
            // The specialist icon appears only when an email is present.
            viewHolder.ivSpecialist.setVisibility(View.GONE);
        } else {
            viewHolder.ivSpecialist.setVisibility(View.VISIBLE);
        }
        // A status of 0 shows the follow label and active style; any other value shows the
        // already-followed label and the muted style.
        if (consultEntity.getFlower_status() == 0) {
            viewHolder.btnAttention.setText(context.getResources().getString(R.string.attention));
            viewHolder.btnAttention.setBackgroundResource(R.drawable.shape_login_oval_btn);
        } else {
            viewHolder.btnAttention.setText(context.getResources().getString(R.string.already_attention));
            viewHolder.btnAttention.setBackgroundResource(R.drawable.shape_login_oval_btn_no);
        }
        // A null state becomes empty, and the " · " separator is added only when the city is
        // non-null. For example, state "A" with a null city gives "A" and no separator before the
        // count.
        viewHolder.tvArea.setText(context.getResources().getString(R.string.area_attention_num, consultEntity.getArea().getState() == null ? "" : consultEntity.getArea().getState(),
                consultEntity.getArea().getCity() == null ? "" : consultEntity.getArea().getCity() + " · ", consultEntity.getFlower_relation_count()));
       // An empty bio hides the view, so no blank row is left.
       if (TextUtils.isEmpty(consultEntity.getUser_desc())){
           viewHolder.tvContent.setVisibility(View.GONE);
       }else {
           viewHolder.tvContent.setVisibility(View.VISIBLE);
           viewHolder.tvContent.setText(consultEntity.getUser_desc());
       }
        // Consult count, question count and fee all fill one format string.
        viewHolder.tvDetailsNum.setText(context.getResources().getString(R.string.consult_serve_price_num, consultEntity.getAdvisory_num(), consultEntity.getQuestion_relation_count(), consultEntity.getUser_fee()));
        // The tag list is rebuilt on every bind, and a null or empty service list yields an empty
        // adapter, which clears the tags a recycled view showed before.
        List<String> tags = new ArrayList<>();
        if (consultEntity.getUser_expert_service() != null && consultEntity.getUser_expert_service().size() > 0){
            for (FriendConsultEntity.UserExpertServiceBean serviceBean : consultEntity.getUser_expert_service()){
                tags.add(serviceBean.getService_name());
            }
        }
        FlowTagAdapter adapter = new FlowTagAdapter(tags,getContext());
        viewHolder.flowLayout.setAdapter(adapter);
        // Listeners are set again on each bind so a recycled view reports the position it was last
        // bound to.
        viewHolder.ivHeader.setOnClickListener(v -> {
            if (onMutilClickListener != null) onMutilClickListener.onHeaderClick(position);
        });
        viewHolder.btnPrivateChat.setOnClickListener(v -> {
            if (onMutilClickListener != null) onMutilClickListener.onPrivateChatClick(position);
        });
        viewHolder.btnAttention.setOnClickListener(v -> {
            if (onMutilClickListener != null) onMutilClickListener.attentionClick(position);
        });
    }

    class ViewHolder extends BaseViewHolder{
        @BindView(R.id.ivHeader)
        GlideImageView ivHeader;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvArea)
        TextView tvArea;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvDetailsNum)
        TextView tvDetailsNum;
        @BindView(R.id.flowLayout)
        TagFlowLayout flowLayout;
        @BindView(R.id.btnPrivateChat)
        TextView btnPrivateChat;
        @BindView(R.id.ivPhone)
        ImageView ivPhone;
        @BindView(R.id.ivIdentity)
        ImageView ivIdentity;
        @BindView(R.id.ivSpecialist)
        ImageView ivSpecialist;
        @BindView(R.id.btnAttention)
        TextView btnAttention;

        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView, onItemClickListener);
        }
    }

    /**
     * Each callback gets the adapter position captured when the row was bound.
     */
    public interface OnMutilClickListener{
        void onHeaderClick(int position);
        void onPrivateChatClick(int position);
        void attentionClick(int position);
    }
}
