/*
 * Shows a swipeable gallery of images passed in through an Intent, with a caption that follows the
 * current page. startCheckAtlas packs the image list, the starting index and a news flag as
 * extras, and initView reads them back while binding the views. initData then builds one
 * AtlasFragment per image URL from that list and places the pager on the starting page. The news
 * flag picks between two captions: a plain "position of total" counter, or the photo_info text
 * that also carries the image's own info. The same choice is made once at start and again on every
 * page change.
 */
package com.selmedor.tyhz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltania.library.base.BaseActivity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.ui.adapter.CheckAtlasPagerAdapter;
import com.selmedor.tyhz.ui.fragment.AtlasFragment;
import com.selmedor.tyhz.ui.widget.ViewPagerFixed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 查看图集
 */
public class CheckAtlasActivity extends BaseActivity {

    private ViewPagerFixed viewPager;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Replaced in initView by the list carried in the Intent; the empty list only stands until
     * then.
     */
    private List<ImageEntity> imgList = new ArrayList<>();
    private TextView tvNumber;
    /**
     * Zero-based index of the page to open on, read from the "position" extra.
     */
    private int selectPosition = 0;
    private RelativeLayout rlTitle;
    private ImageView icBack;
    private TextView tvTitle;
    private TextView tvPhotoInfo;
    private boolean isNews = false;

    /**
     * The list is cast to Serializable, so the List passed in must itself be serializable (an
     * ArrayList is). Position is the zero-based index of the first page shown.
     */
    public static void startCheckAtlas(Context context, List<ImageEntity> listImg, int position, boolean isNews) {
        Intent intent = new Intent(context, CheckAtlasActivity.class);
        intent.putExtra("images", (Serializable) listImg);
        intent.putExtra("position", position);
        intent.putExtra("isNews", isNews);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tvNumber = findViewById(R.id.tvNumber);
        tvPhotoInfo = findViewById(R.id.tvPhotoInfo);
        rlTitle = findViewById(R.id.rlTitle);
        icBack = findViewById(R.id.icBack);
        tvTitle = findViewById(R.id.tvTitle);
        // Unchecked cast of the "images" extra; the key must match the one written in
        // startCheckAtlas.
        imgList = (List<ImageEntity>) getIntent().getSerializableExtra("images");
        selectPosition = getIntent().getIntExtra("position", 0);
        isNews = getIntent().getBooleanExtra("isNews", false);
        icBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_atlas;
    }

    @Override
    protected void initData() {
        for (int i = 0; i < imgList.size(); i++) {
            fragmentList.add(AtlasFragment.newInstance(imgList.get(i).getImgUrl()));
        }
        // Setting the limit to the page count keeps every page's fragment alive once created, so
        // no page is torn down when swiped away from; with 8 images the limit is 8.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new CheckAtlasPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The page change listener is only added further down, so this jump does not reach
        // onPageSelected; the block below sets the first caption by hand for that reason.
        viewPager.setCurrentItem(selectPosition);
        if (isNews) {
            tvNumber.setVisibility(View.GONE);
            tvPhotoInfo.setVisibility(View.VISIBLE);
            // Captions are one-based: with selectPosition 2 and 5 images the text gets "3" and
            // "5", plus the info of the image at the current item.
            tvPhotoInfo.setText(getResources().getString(R.string.photo_info, String.valueOf(selectPosition + 1), String.valueOf(imgList.size()), imgList.get(viewPager.getCurrentItem()).getInfo()));
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            tvPhotoInfo.setVisibility(View.GONE);
            tvNumber.setText(getResources().getString(R.string.img_position, String.valueOf(selectPosition + 1), String.valueOf(imgList.size())));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isNews) {
                    tvNumber.setVisibility(View.GONE);
                    tvPhotoInfo.setVisibility(View.VISIBLE);
                    // Uses the index handed to the callback, so the caption always matches the
                    // page just selected.
                    tvPhotoInfo.setText(getResources().getString(R.string.photo_info, String.valueOf(position + 1), String.valueOf(imgList.size()), imgList.get(position).getInfo()));
                } else {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvPhotoInfo.setVisibility(View.GONE);
                    tvNumber.setText(getResources().getString(R.string.img_position, String.valueOf(position + 1), String.valueOf(imgList.size())));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
