/*
 * Lets the user pick a province, city and district on three linked wheels and submits the chosen
 * codes. Each wheel shows CodeItem rows built from XmlUtils lookups. Turning a wheel records its
 * position and marks the new row chosen and the old one not. The province and city wheels also
 * rebuild every wheel below them with a fresh adapter. The confirm button reads the ids at the
 * three stored positions and passes them, with the saved token, to SelectAreaPresenter; its
 * callbacks either show a success toast and close the screen or show the server message.
 */
package com.selmedor.tyhz.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltania.library.base.BaseActivity;
import com.caltania.library.entity.CodeItem;
import com.caltania.library.http.ApiException;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.widget.wheel.ArrayWheelAdapter;
import com.caltania.library.widget.wheel.WheelView;
import com.selmedor.tyhz.R;
import com.selmedor.tyhz.entity.AreaEntity;
import com.selmedor.tyhz.ui.presenter.SelectAreaPresenter;
import com.selmedor.tyhz.ui.view.SelectAreaView;
import com.selmedor.tyhz.utils.ToastUtils;
import com.selmedor.tyhz.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity implements SelectAreaView {

    @BindView(R.id.wheelProvince)
    WheelView wheelProvince;
    @BindView(R.id.wheelCity)
    WheelView wheelCity;
    @BindView(R.id.wheelArea)
    WheelView wheelArea;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Current index on each wheel. selectArea reads all three together, so whenever a listener
     * swaps the lower adapters it also resets the lower positions to 0.
     */
    private int provincePosition;
    private int cityPosition;
    private int areaPosition;
    private SelectAreaPresenter selectAreaPresenter;
    /**
     * These adapters are replaced, not updated, when a higher wheel changes, so any code that
     * reads items must go through these fields and not hold an older reference.
     */
    private ArrayWheelAdapter provinceDataAdapter;
    private ArrayWheelAdapter cityDataAdapter;
    private ArrayWheelAdapter areaDataAdapter;

    @Override
    protected void initView() {
        tvTitle.setText("更换地区");

        selectAreaPresenter = new SelectAreaPresenter(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.confirm);
        wheelProvince.setCyclic(false);
        wheelProvince.setVisibleItems(1);
        wheelCity.setCyclic(false);
        wheelCity.setVisibleItems(1);
        wheelArea.setCyclic(false);
        wheelArea.setVisibleItems(1);

        // Initial adapters: provinces come from the XML list, while the city and area lists are
        // built from the fixed codes "11" and "1" before any wheel has moved.
        provinceDataAdapter = new ArrayWheelAdapter<CodeItem>(this, getAllProvince(), R.layout.common_wheel_item, R.id.tvTitle);
        wheelProvince.setViewAdapter(provinceDataAdapter);
        cityDataAdapter = new ArrayWheelAdapter<CodeItem>(this, getCityList("11"), R.layout.common_wheel_item, R.id.tvTitle);
        wheelCity.setViewAdapter(cityDataAdapter);
        areaDataAdapter = new ArrayWheelAdapter<CodeItem>(this, getAreaList("11", "1"), R.layout.common_wheel_item, R.id.tvTitle);
        wheelArea.setViewAdapter(areaDataAdapter);
    }

    @Override
    protected void initData() {
        // A province change cascades downward. The city wheel goes back to row 0 and is refilled
        // for the new province code, then the area wheel is refilled for that province and its
        // first city. Example: moving from row 0 to row 2 sets provincePosition to 2, flags row 2
        // chosen and row 0 not, and sets cityPosition and areaPosition both to 0.
        wheelProvince.addChangingListener((wheel, oldValue, newValue) -> {
            provincePosition = newValue;
            ((CodeItem) provinceDataAdapter.getItemText(newValue)).setChooseStatus(1);
            ((CodeItem) provinceDataAdapter.getItemText(oldValue)).setChooseStatus(0);
            // Redraws the province rows so the chooseStatus flags just changed become visible.
            provinceDataAdapter.notifyDataChangedEvent();
            cityPosition = 0;
            wheelCity.setCurrentItem(0);
            CodeItem pItem = (CodeItem) provinceDataAdapter.getItemText(provincePosition);
            String pCode = pItem.getIds();
            List<CodeItem> cityList = getCityList(pCode);
            cityDataAdapter = new ArrayWheelAdapter<CodeItem>(this, cityList, R.layout.common_wheel_item, R.id.tvTitle);
            wheelCity.setViewAdapter(cityDataAdapter);
            areaPosition = 0;
            wheelArea.setCurrentItem(0);
            // cityPosition is 0 at this point, so this reads the first city of the freshly built
            // list, and the area list is looked up from the new province plus that city.
            CodeItem cItem = (CodeItem) cityDataAdapter.getItemText(cityPosition);
            String cCode = cItem.getIds();
            List<CodeItem> areaList = getAreaList(pCode, cCode);
            areaDataAdapter = new ArrayWheelAdapter<CodeItem>(this, areaList, R.layout.common_wheel_item, R.id.tvTitle);
            wheelArea.setViewAdapter(areaDataAdapter);
        });

        // A city change keeps the current province and only rebuilds the area wheel, resetting it
        // to row 0.
        wheelCity.addChangingListener((wheel, oldValue, newValue) -> {
            cityPosition = newValue;
            ((CodeItem) cityDataAdapter.getItemText(newValue)).setChooseStatus(1);
            ((CodeItem) cityDataAdapter.getItemText(oldValue)).setChooseStatus(0);
            cityDataAdapter.notifyDataChangedEvent();
            CodeItem pItem = (CodeItem) provinceDataAdapter.getItemText(provincePosition);
            String pCode = pItem.getIds();
            areaPosition = 0;
            wheelArea.setCurrentItem(0);
            CodeItem cItem = (CodeItem) cityDataAdapter.getItemText(cityPosition);
            String cCode = cItem.getIds();
            List<CodeItem> areaList = getAreaList(pCode, cCode);
            areaDataAdapter = new ArrayWheelAdapter<CodeItem>(this, areaList, R.layout.common_wheel_item, R.id.tvTitle);
            wheelArea.setViewAdapter(areaDataAdapter);
        });

        // The area wheel is the last level, so a change here only moves the chosen flag and
        // records the index.
        wheelArea.addChangingListener((wheel, oldValue, newValue) -> {
            areaPosition = newValue;
            ((CodeItem) areaDataAdapter.getItemText(newValue)).setChooseStatus(1);
            ((CodeItem) areaDataAdapter.getItemText(oldValue)).setChooseStatus(0);
            areaDataAdapter.notifyDataChangedEvent();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    public void destroy() {
        super.destroy();
        selectAreaPresenter.clearView();
    }

    /**
     * The back arrow closes the screen with the base transition, and the confirm text submits the
     * current selection.
     */
    @OnClick({R.id.btnLeft, R.id.tvRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                animFinish();
                break;
            case R.id.tvRight:
                selectArea();
                break;
            default:
                break;
        }
    }

    /**
     * Maps each province entity to a CodeItem titled with its name and carrying its code. Only
     * index 0 is flagged as chosen, so the first row starts highlighted. An empty source gives an
     * empty list.
     */
    private List<CodeItem> getAllProvince() {
        List<AreaEntity> provinceList = XmlUtils.getInstance().getProvinceList(this, "0");
        List<CodeItem> listData = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {
            AreaEntity areaEntity = provinceList.get(i);
            CodeItem codeItem = new CodeItem();
            codeItem.setTitle(areaEntity.getName());
            codeItem.setIds(areaEntity.getCode());
            if (i == 0) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            listData.add(codeItem);
        }
        return listData;
    }

    /**
     * Same mapping as getAllProvince, applied to the cities under the given province code.
     */
    private List<CodeItem> getCityList(String provinceCode) {
        List<AreaEntity> cityList = XmlUtils.getInstance().getCityList(this, provinceCode, "0");
        List<CodeItem> listData = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            AreaEntity areaEntity = cityList.get(i);
            CodeItem codeItem = new CodeItem();
            codeItem.setTitle(areaEntity.getName());
            codeItem.setIds(areaEntity.getCode());
            if (i == 0) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            listData.add(codeItem);
        }
        return listData;
    }

    /**
     * Same mapping, applied to the districts under the given province and city pair.
     */
    private List<CodeItem> getAreaList(String provinceCode, String cityCode) {
        List<AreaEntity> areaList = XmlUtils.getInstance().getAreaList(this, provinceCode, cityCode);
        List<CodeItem> listData = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            AreaEntity areaEntity = areaList.get(i);
            CodeItem codeItem = new CodeItem();
            codeItem.setTitle(areaEntity.getName());
            codeItem.setIds(areaEntity.getCode());
            if (i == 0) {
                codeItem.setChooseStatus(1);
            } else {
                codeItem.setChooseStatus(0);
            }
            listData.add(codeItem);
        }
        return listData;
    }

    @Override
    public void selectArea() {
        // Sends the province, city and area ids. When the area list is empty, the area id becomes
        // "0" instead of a read from the adapter; for example, a city with no districts sends its
        // province id, its city id and "0". The token is read from saved preferences under the key
        // "token".
        selectAreaPresenter.selectArea(((CodeItem) provinceDataAdapter.getItemText(provincePosition)).getIds(),
                ((CodeItem) cityDataAdapter.getItemText(cityPosition)).getIds(),
                areaDataAdapter.getItemsCount() > 0 ? ((CodeItem) areaDataAdapter.getItemText(areaPosition)).getIds() : "0",
                PreferencesUtils.getStringValues(this, "token"));
    }

    /**
     * Presenter callback on success: shows a toast, then closes the screen.
     */
    @Override
    public void selectSuccess() {
        ToastUtils.getInstance().showCenter("修改地区成功");
        animFinish();
    }

    @Override
    public void selectFailed(ApiException exception) {
        ToastUtils.getInstance().showCenter(exception.getMsg());
    }
}
