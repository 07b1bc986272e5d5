/*
 * Shows one image, whose URL arrives in the fragment arguments, in a PhotoView loaded through
 * Glide. newInstance stores the URL, initView finds the view, and initData reads the URL back and
 * loads it into photoView, so it relies on initView having run first.
 */
package com.selmedor.tyhz.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.caltania.library.base.BaseFragment;
import com.caltania.library.widget.photoview.PhotoView;
import com.kwz.glideimageview.progress.GlideApp;
import com.selmedor.tyhz.R;

/**
 * 图集
 */
public class AtlasFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the URL and initData reads it back.
     */
    private static final String IMG_URL = "imgUrl";
    private String imgUrl = "";
    private PhotoView photoView;

    public static AtlasFragment newInstance(String imgUrl) {
        AtlasFragment atlasFragment = new AtlasFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IMG_URL, imgUrl);
        atlasFragment.setArguments(bundle);
        return atlasFragment;
    }


    @Override
    public void initView(View view) {
        photoView = view.findViewById(R.id.photoView);
    }

    @Override
    protected void initData() {
        imgUrl = getArguments().getString(IMG_URL);

        // centerInside scales the image down to fit inside the view without cropping, and does not
        // enlarge a smaller image.
        GlideApp.with(this)
                .load(imgUrl)
                .centerInside()
                .into(photoView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_atlas;
    }

}
