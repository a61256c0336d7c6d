/*
 * Takes a single high-accuracy location fix with a caller-supplied location client and stores the
 * result in shared preferences. When the fix arrives, the listener saves province + city +
 * district under "city", keeps the three parts in fields, and calls getAreaId. getAreaId finds
 * those names in a province → city → region tree parsed from the json2.txt asset and stores the
 * matching region id under "district". Callers construct the class with a context, then call
 * startMapLocation; the context is also used to read assets and show toasts.
 */
package com.obrenia.sanliuser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.obrenia.sanliuser.bean.CityBean;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class LocationUtil {

    Context mContext;
    int flag;
    private String Province;
    private String city2;
    private String district;
    private String id;
    AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;//声明AMapLocationClientOption对象

    public LocationUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The client is kept so the listener can destroy it after the fix.
     */
    public void startMapLocation(AMapLocationClient mLocationClient) {
        this.mLocationClient = mLocationClient;
        mLocationClient.setLocationListener(mAMapLocationListener);//声明定位回调监听器

        mLocationOption = new AMapLocationClientOption();//初始化定位参数
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setOnceLocation(true);//设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();//启动定位
    }

    /**
     * 声明定位回调监听器
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                Double geoLat = amapLocation.getLatitude();//获取纬度
                Double geoLng = amapLocation.getLongitude();//获取经度
                String address = amapLocation.getAddress();
                // Plain concatenation, for example "A" + "B" + "C" gives "ABC"; a null part would
                // appear as the text "null".
                String city = amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict();
                Province = amapLocation.getProvince();
                city2 =  amapLocation.getCity();
                district =  amapLocation.getDistrict();
                SharedPreferencesUtils.getInstance().putString("city",city);
                // The region lookup runs only when the combined name is non-empty.
                if (!TextUtils.isEmpty(city)){
                     getAreaId();
                }
                Log.e("纬度", geoLat + "");
                Log.e("精度", geoLng + "");
                Log.e("city", city);
                Log.e("address", address);

                // The client is destroyed after the first callback, so each startMapLocation call
                // yields at most one fix.
                mLocationClient.onDestroy();//销毁定位客户端

                // A fix at latitude and longitude both 0 is treated as failed, but "city" has
                // already been written above.
                if (geoLat == 0 && geoLng == 0) {
                    ToastUtil.showToast(mContext, "定位失败，请检查网络", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Wraps the asset's top-level array so Gson can bind it to a class with a "list" field.
     */
    private class CityList implements Serializable{
        private static final long serialVersionUID = 1L;
        public List<CityBean> list;
    }

    public void getAreaId(){
        String jsonData_city = getFromAssets("json2.txt");
        Gson gson = new Gson();
        // Turns the asset text "[...]" into {"list":[...]} to match CityList.
        jsonData_city = "{\"list\":"+jsonData_city+"}";
        CityList citylist = gson.fromJson(jsonData_city, CityList.class);

        // Walks province, then city, then region by exact name match; the first full match stores
        // its id and returns, and no match leaves "district" unchanged.
        for(int a = 0; a < citylist.list.size(); a++) {
            if(citylist.list.get(a).name.equals(Province)){
                for (int b = 0; b < citylist.list.get(a).cityList.size(); b++) {
                    if(citylist.list.get(a).cityList.get(b).name.equals(city2)){
                        for (int c = 0; c < citylist.list.get(a).cityList.get(b).regionList.size(); c++) {
                            if(citylist.list.get(a).cityList.get(b).regionList.get(c).name.equals(district)){
                                id = citylist.list.get(a).cityList.get(b).regionList.get(c).id;
                                SharedPreferencesUtils.getInstance().putString("district",id);
                                Log.e("id",id);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; on any
     * exception it prints the stack trace and returns "".
     */
    public String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStream inputReader = mContext.getResources().getAssets().open(fileName);
            int lenght = inputReader.available();
            byte[] buffer = new byte[lenght];
            inputReader.read(buffer);
            inputReader.close();
            Result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
}
