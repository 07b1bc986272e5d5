/*
 * Lists the second-level industries under one top-level code, read from the same industry.xml
 * asset. The code arrives in the "bundle" extra from IndustryFirstActivity. Picking an item stamps
 * that code on it as firstCode, posts it with ADD_INDUSTRY and closes this screen, which also
 * closes the first-level screen that listens for that event.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseCommAdapter;
import com.caltania.library.base.BaseListActivity;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.ui.adapter.IndustryFirstAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 二级产业
 */
public class IndustrySecondActivity extends BaseListActivity<IndustryEntity> {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private String code;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.industry);
        setRefresh(false);
        setLoadMore(false);
        // Without a bundle, code stays null, and loadingData then leaves the list empty.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            code = bundle.getString("code");
        }
    }

    @Override
    public BaseCommAdapter getAdapter() {
        return new IndustryFirstAdapter(this);
    }

    @Override
    public void itemClick(Object obj, int position) {
        IndustryEntity entity = (IndustryEntity) obj;
        if (entity!=null){
            // firstCode lets the receiver of ADD_INDUSTRY know both levels of the pick.
            entity.setFirstCode(code);
            EventBusUtils.getInstance().sendMessage(EventBusConfig.ADD_INDUSTRY,entity);
            animFinish();
        }
    }

    @Override
    public void loadingData() {
        if (!TextUtils.isEmpty(code)){
            // code must be an integer string, since xmlParse compares it as an int with each
            // Classify's Code attribute.
            baseCommAdapter.setList(xmlParse(Integer.parseInt(code)));
        }
        stopRefreshView();
    }

    @OnClick(R.id.btnLeft)
    public void onClick() {
        animFinish();
    }

    private List<IndustryEntity> xmlParse(int code){
        // xml解析
        XmlPullParser parser = Xml.newPullParser();
        List<IndustryEntity> list = null;
        try (InputStream is = context.getAssets().open("industry.xml")) {
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType(); // 解析事件类型
            // Set once the matching Classify opens and never reset, so only Industry tags inside
            // that Classify are collected. For code 3, the Industry children of the Classify with
            // Code 3 are gathered, and parsing stops at that Classify's end tag.
            boolean isEvent = false; // 判断当前解析的是否是需要的一级节点
            while (eventType!=XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("Classify".equals(parser.getName())) { // 一级节点
                            if (code == Integer.parseInt(parser.getAttributeValue(null,"Code"))){ // 是外面传递的指定一级节点
                                isEvent = true;
                            }
                        }
                        if (isEvent && "Industry".equals(parser.getName())){ // 当前为指定的一级节点-并且当前为二级节点
                            IndustryEntity entity = new IndustryEntity();
                            entity.setName(parser.getAttributeValue(null, "Name"));
                            entity.setCode(parser.getAttributeValue(null, "Code"));
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(entity);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Industry end tags pass through; only the end tag of the matching
                        // Classify ends the scan early with the list so far.
                        if (isEvent){ // 指定一级节点结束-停止解析
                            if ("Classify".equals(parser.getName())){
                                return list;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no Classify matched, which gives an empty list, or after an exception,
        // which is printed; a null list means the asset could not be opened.
        return list;
    }
}
