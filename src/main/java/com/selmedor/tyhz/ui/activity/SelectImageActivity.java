/*
 * Shows the device's images in a grid and returns the user's pick through an EventBusEntity tagged
 * with the caller's selectType. startSelectImage passes the limit, the mode and the type as intent
 * extras, and initView reads them and shows the preview and send controls only in multi-select
 * mode. In single mode a tap posts that one image and closes the screen at once. In multi mode
 * taps toggle images in listSelect up to maxNum, and the send button posts the list. The screen
 * also closes when an event with the same selectType arrives.
 */
package com.selmedor.tyhz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.ui.adapter.SelectImageAdapter;
import com.selmedor.tyhz.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:选择图片
 */

public class SelectImageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private GridView selectImg;
    private SelectImageAdapter selectImageAdapter;
    private boolean isMultiSelect = false;
    private TextView btnPreview;
    /**
     * Maximum number of images that can be selected. initView replaces it with the maxNum extra.
     */
    private int number = 1;
    /**
     * Shared selection list: it is the payload of every event this screen posts and the list the
     * preview opens.
     */
    private List<ImageEntity> listSelect = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_image;
    }

    @Override
    public void initView() {
        ivLeft = findViewById(R.id.btnLeft);
        tvTitle = findViewById(R.id.tvTitle);
        tvRight = findViewById(R.id.tvRight);
        selectImg = findViewById(R.id.selectImg);
        btnPreview = findViewById(R.id.btnPreview);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvTitle.setText(R.string.multi_select);
        tvRight.setText(R.string.send);
        btnPreview.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        selectImageAdapter = new SelectImageAdapter(this);
        selectImg.setAdapter(selectImageAdapter);
        // A missing extra gives 0, and then the limit check in the click handler rejects the very
        // first pick.
        number = getIntent().getIntExtra("maxNum", 0);
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", false);
        if (isMultiSelect) {
            btnPreview.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            btnPreview.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        List<ImageEntity> list = getPhotos();
        selectImageAdapter.setList(list);
        selectImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMultiSelect) {
                    btnPreview.setVisibility(View.VISIBLE);
                    // Tapping a selected image removes it; otherwise it is added unless the limit
                    // is reached. Example: with maxNum 3 and three images already chosen, a fourth
                    // tap shows the limit toast and returns before any label or flag changes.
                    if (listSelect.contains(selectImageAdapter.getItem(position))) {
                        listSelect.remove(selectImageAdapter.getItem(position));
                        selectImageAdapter.getItem(position).setSelect(false);
                    } else {
                        if (number == listSelect.size()) {
                            ToastUtils.getInstance().showCenter(getString(R.string.select_max_number));
                            return;
                        }
                        listSelect.add(selectImageAdapter.getItem(position));
                        selectImageAdapter.getItem(position).setSelect(true);
                    }
                    // While something is chosen, the labels show counts, for example 2 and 3 when
                    // two of three are picked. When the list empties they revert to plain send and
                    // preview.
                    if (listSelect.size() > 0) {
                        tvRight.setText(getResources().getString(R.string.confirm_number, String.valueOf(listSelect.size()), String.valueOf(number)));
                        btnPreview.setText(getResources().getString(R.string.preview_number, String.valueOf(listSelect.size())));
                    } else {
                        tvRight.setText(getResources().getString(R.string.send));
                        btnPreview.setText(getResources().getString(R.string.preview));
                    }
                    // Refreshes the grid so the changed select flags are drawn.
                    selectImageAdapter.notifyDataSetChanged();
                } else {
                    // Clearing first makes the event carry exactly the tapped image.
                    listSelect.clear();
                    btnPreview.setVisibility(View.GONE);
                    listSelect.add(selectImageAdapter.getItem(position));
                    EventBusEntity eventBusEntity = new EventBusEntity(getIntent().getIntExtra("selectType", 0), listSelect);
                    EventBusUtils.getInstance().sendMessage(eventBusEntity);
                    finish();
                }
            }
        });

    }


    /**
     * selectType becomes the type of the result event and is also the type that onMainEvent
     * matches before closing.
     */
    public static void startSelectImage(Context context, int maxNum, boolean isMultiSelect, int selectType) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra("selectType", selectType);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("isMultiSelect", isMultiSelect);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            finish();
        } else if (v.getId() == R.id.tvRight) {
            // Posts the current selection list as it stands, then closes.
            EventBusEntity eventBusEntity = new EventBusEntity(getIntent().getIntExtra("selectType", 0), listSelect);
            EventBusUtils.getInstance().sendMessage(eventBusEntity);
            finish();
        } else if (v.getId() == R.id.btnPreview) {
            // Opens the preview screen on the current selection, starting at index 0.
            CheckAtlasActivity.startCheckAtlas(this, listSelect, 0,false);
        }
    }

    // 提供要查询的媒体数据的列名
    private final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };

    /**
     * 从系统外部存储中获取图片
     */
    private List<ImageEntity> getPhotos() {
        List<ImageEntity> list = new ArrayList<ImageEntity>();
        // Queries external images with IMAGE_PROJECTION, sorted newest DATE_TAKEN first. Each row
        // supplies a path, a display name and the DATE_ADDED value for one ImageEntity.
        Cursor mCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        while (mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
            String name = mCursor.getString(mCursor
                    .getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
            long dateTime = mCursor.getLong(mCursor
                    .getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
            list.add(new ImageEntity(path, name, dateTime));
        }
        // The cursor is closed after the loop; the returned list holds only the copied values.
        mCursor.close();
        return list;
    }
    /**
     * After the base handling runs, closes this screen for any event whose type equals the
     * selectType it was started with.
     */
    @Override
    public void onMainEvent(EventBusEntity eventBusEntity) {
        super.onMainEvent(eventBusEntity);
        if (eventBusEntity.getType() == getIntent().getIntExtra("selectType", 0)) {
            finish();
        }
    }
}
