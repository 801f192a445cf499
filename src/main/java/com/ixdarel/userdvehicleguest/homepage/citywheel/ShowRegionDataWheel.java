/*
 * Loads province and city names from the raw region JSON and tracks the cities of the province
 * most recently posted on EventBus under provinceName. Although it extends Activity, onCreate
 * closes it at once. initData reads resources through the Activity it is given, fills both
 * collections and registers for events, and the getters then return the results.
 */
package com.ixdarel.userdvehicleguest.homepage.citywheel;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.userdvehicleguest.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 省市数据（res/raw/region.json）：所有省份，及选中省份（"provinceName"）的城市
 */
public class ShowRegionDataWheel extends Activity {
    private final List<String> allProv = new ArrayList<>();
    private final Map<String, List<String>> citiesOfProv = new HashMap<>();
    private List<String> allCities;

    /**
     * 作为页面打开时没有内容，直接关闭
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * 读取省市数据，并接收选中的省份
     */
    public void initData(Activity activity) {
        allProv.clear();
        Scanner scanner = new Scanner(activity.getResources().openRawResource(R.raw.region), "UTF-8");
        // The \A delimiter makes next() return the whole stream as one token, which is parsed as a
        // JSON array of provinces with name and city fields.
        JSONArray provinces = JSON.parseArray(scanner.useDelimiter("\\A").next());
        scanner.close();
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            allProv.add(province.getString("name"));
            // A repeated province name overwrites the earlier city list, while allProv keeps both
            // entries.
            citiesOfProv.put(province.getString("name"), province.getJSONArray("city").toJavaList(String.class));
        }
        EventBus.getDefault().register(this);
    }

    @Subscriber(tag = "provinceName")
    private void onProvinceSelected(String provinceName) {
        // An unknown name sets allCities to null.
        allCities = citiesOfProv.get(provinceName);
    }

    public List<String> getAllProv() {
        return allProv;
    }

    /**
     * @return 选中省份的城市，未选省份时为null
     */
    public List<String> getAllCities() {
        return allCities;
    }
}
