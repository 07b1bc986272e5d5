/*
 * Lists the top-level industries read from the bundled industry.xml asset, with refresh and paging
 * turned off. Tapping one opens IndustrySecondActivity with that entry's code. When a second-level
 * pick later posts ADD_INDUSTRY, this screen closes too, so both levels leave together.
 */
package com.selmedor.tyhz.ui.activity.hall;

import android.os.Bundle;
import android.util.Xml;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.adapter.BaseCommAdapter;
import com.caltania.library.base.BaseListActivity;
import com.caltania.library.utils.eventbus.EventBusEntity;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.app.EventBusConfig;
import com.selmedor.tyhz.entity.IndustryEntity;
import com.selmedor.tyhz.ui.adapter.IndustryFirstAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 产业
 */
public class IndustryFirstActivity extends BaseListActivity<IndustryEntity> {
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.industry);
        // The data comes from a local asset, so pull-to-refresh and load-more are disabled.
        setRefresh(false);
        setLoadMore(false);
    }

    @Override
    public BaseCommAdapter getAdapter() {
        return new IndustryFirstAdapter(this);
    }

    @Override
    public void itemClick(Object obj, int position) {
        IndustryEntity entity = (IndustryEntity) obj;
        if (entity != null) {
            Bundle bundle = new Bundle();
            // The code goes under the key "code", which IndustrySecondActivity reads back and
            // parses as an int.
            bundle.putString("code", entity.getCode());
            startActivity(this, IndustrySecondActivity.class, bundle);
        }
    }

    @Override
    public void onMainEvent(EventBusEntity event) {
        super.onMainEvent(event);
        // Finishes on ADD_INDUSTRY, the event IndustrySecondActivity sends after a pick.
        if (event.getType() == EventBusConfig.ADD_INDUSTRY) {
            animFinish();
        }
    }

    @Override
    public void loadingData() {
        baseCommAdapter.setList(xmlParse());
        // Parsing runs synchronously, so the refresh indicator is stopped right after the list is
        // set.
        stopRefreshView();
    }

    @OnClick(R.id.btnLeft)
    public void onClick() {
        animFinish();
    }

    private List<IndustryEntity> xmlParse() {
        // xml解析
        XmlPullParser parser = Xml.newPullParser();
        // Only Classify start tags become entries, taking their Name and Code attributes; nested
        // elements are passed over. Any exception is printed and the list built so far is
        // returned, or null if the asset could not be opened.
        List<IndustryEntity> list = null;
        try (InputStream is = context.getAssets().open("industry.xml")) {
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType(); // 解析事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) { // 没有到文档结束就进行解析
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: // 文档开始
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG: // 开始节点
                        if ("Classify".equals(parser.getName())) {
                            IndustryEntity entity = new IndustryEntity();
                            entity.setName(parser.getAttributeValue(null, "Name"));
                            entity.setCode(parser.getAttributeValue(null, "Code"));
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(entity);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
