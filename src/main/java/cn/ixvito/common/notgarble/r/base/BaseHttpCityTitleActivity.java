/*
 * Adds a city picker to the title bar of an HTTP screen. request() posts the subclass's city
 * parameters, and a successful reply goes to success(), which stores the list, installs the
 * title-bar city view, selects the first city and calls request(city, true). Tapping the city view
 * toggles a dropdown built once from the stored list. Picking an entry updates the label, calls
 * request(city, false) and records it in oldCity, which reLoad() reuses instead of fetching the
 * city list again.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.unr.bean.City;
import cn.ixvito.common.notgarble.unr.bean.CityParams;
import cn.ixvito.common.notgarble.unr.bean.CityResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public abstract class BaseHttpCityTitleActivity extends BaseHttpTitleActivity {


    /**
     * Title-bar view created by addCity; it also anchors the dropdown.
     */
    private View cityLayout;
    // 临时保存的历史地址，防止用户不切换城市点击刷新能再次请求
    City oldCity;
    /**
     * Stays null until the first showCityPopWindow and is reused after that, so a later cityResult
     * does not change the entries already built.
     */
    PopupWindow mPopupWindow;
    TextView city_text;
    /**
     * Set only by success(); while it is null, a tap on the city view shows a toast instead of the
     * list.
     */
    private CityResult cityResult;

    /**
     * 添加（配置）定制化城市地址
     */

    protected void addCity() {
        cityLayout = View.inflate(this, R.layout.item_title_city, null);
        city_text = (TextView) cityLayout.findViewById(R.id.name);
        cityLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (cityResult != null) {
                    showCityPopWindow();
                } else {
                    showToast("暂无可选地址");
                }
            }
        });
        setRightView(cityLayout);
    }

    /**
     * 获取城市请求参数
     * @return CityParams
     */
    protected abstract CityParams getCityParams();

    /**
     * 开始请求信息
     * @param city   城市
     * @param isShowLoading 是否显示对话框
     */
    protected abstract void request(City city, boolean isShowLoading);

    /*   创建城市列表选择 */

    private void initPopWindow() {
        LinearLayout doorview = (LinearLayout) View.inflate(BaseHttpCityTitleActivity.this, R.layout.city_pop_list , null);
        LinearLayout cityLayout = (LinearLayout) doorview.findViewById(R.id.cityLayout);

        // A null regionInfo leaves the loop at once and yields an empty popup.
        List<City> regionInfo = cityResult.regionInfo;
        for (int i = 0; regionInfo != null && i < regionInfo.size(); i++) {
            final City city = regionInfo.get(i);
            View cityView = View.inflate(BaseHttpCityTitleActivity.this, R.layout.city_pop_item, null);
            final TextView cityTV = (TextView) cityView.findViewById(R.id.cityTV);
            cityTV.setText(city.name);
            // The tag carries the City so the click handler reads it back from the clicked view.
            cityTV.setTag(city);
            cityTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    city_text.setText(cityTV.getText());
                    City city = (City) arg0.getTag();
                    // Passing false means no loading view while switching; oldCity is set
                    // afterwards so reLoad() repeats this choice.
                    request(city, false);
                    oldCity = city;
                    mPopupWindow.dismiss();
                }
            });
            cityLayout.addView(cityView);
        }
        mPopupWindow = new PopupWindow(doorview, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 全透明背景
        ColorDrawable drawable = new ColorDrawable(0x00FFFF00);
        // On older Android releases a popup needs a background drawable for outside touches to
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setOutsideTouchable(true);// 设置，在弹框外点击时，弹框消失
        mPopupWindow.setFocusable(true);

    }

    /**
     * 显示城市列表PopWindow
     */
    final void showCityPopWindow() {
        if (mPopupWindow == null) {
            initPopWindow();
        }
        // A second tap on the city view closes an open dropdown instead of showing it again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(cityLayout);
        }
    }

    /**
     * 城市请求完成之后去加载数据
     * @param cityResult
     */
    final void success(CityResult cityResult) {
        // Stored before addCity so the tap handler finds a non-null result.
        this.cityResult = cityResult;
        addCity();
        List<City> regionInfo = cityResult.regionInfo;
        // A null or empty list requests nothing and leaves the label as inflated.
        if (regionInfo != null && regionInfo.size() > 0) {
            // 默认第一个城市
            oldCity = regionInfo.get(0);
            request(oldCity, true);
            city_text.setText(regionInfo.get(0).name);
        }
    }

    @Override
    protected void reLoad() {
        isPull = false;

        // 有已选城市时按该城市重新请求
        if (oldCity != null) {
            request(oldCity, false);
        } else {
            // No city has been picked yet, so the city list itself is requested again.
            request();
        }
    }

    /**
     * 获取城市参数请求地址
     */
    @Override
    protected void request() {
        CityParams cityParams = getCityParams();
        if (cityParams != null) {
            AjaxParams ajaxParams = new AjaxParams();
            if (cityParams.jsonObject != null) {
                // The JSON travels as one form field, requestParams.
                ajaxParams.put("requestParams", cityParams.jsonObject.toString());
            }
            // There is no onStart or onFailure override, so this request shows no loading state
            // and a failure calls nothing in this class.
            finalHttp.post(host + getString(cityParams.urlId), ajaxParams,
                    new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            CityResult cityResult = GsonUtils.getBean(json, CityResult.class);
                            // A reply that is not a success is dropped, and no city view is added.
                            if (cityResult.isSuccess()) {
                                success(cityResult);
                            }
                        }
                    });
        } else {
            // Subclasses must return non-null from getCityParams.
            throw new RuntimeException("cityParams为null");
        }
    }
}
