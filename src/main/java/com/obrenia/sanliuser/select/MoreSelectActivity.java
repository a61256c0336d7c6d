/*
 * Shows a pull-to-refresh list of videos whose source depends on the "flag" intent extra. Flag 0
 * requests a paged video list filtered by classifyId or by the stored district, flag 1 requests a
 * paged resumeSendList, and flag 2 reads a JSON list saved in shared preferences under
 * "videoList". initData starts each load. For flags 0 and 1 the response arrives in OnSuccessData,
 * which replaces or extends videoList, the same list object MoreVideoAdapter displays. The page
 * and totalPage fields are shared by the refresh callbacks and the response handlers, and they
 * decide whether a response replaces or extends the list and whether another page may be loaded.
 */
package com.obrenia.sanliuser.select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.RefreshUtil;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用处：更多列表页面
 */
public class MoreSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String classifyId = "";
    private String regionId = "";
    private BGARefreshLayout pull_refresh_view;
    private ListView lv_select;
    private MoreVideoAdapter adapter;
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Current 1-based page. Refresh resets it to 1, load-more increments it before requesting, and
     * a failed request for a page beyond 1 decrements it again.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It stays 1 until a response arrives, so
     * load-more is refused before then.
     */
    private int totalPage = 1;
    /**
     * Read only when flag is 0. A value of 1 filters by the classifyId extra; any other value
     * filters by the district stored in preferences.
     */
    private int tag;
    /**
     * Selects the data source, the id used on click and the adapter's row mode. It is read once in
     * onCreate and passed unchanged to every adapter built here.
     */
    private int flag;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_more_select);
        flag = getIntent().getIntExtra("flag",0);
        title =getIntent().getStringExtra("title");
        if (flag == 0) {
            tag = getIntent().getIntExtra("tag", 0);
            if (tag == 1) {
                classifyId = getIntent().getStringExtra("classifyId");
                Log.e("classifyId",classifyId);
            }else {
                regionId= SharedPreferencesUtils.getInstance().getString("district");
            }
        }
        initView();
        initData();

    }



    private void initView() {
        initTitleBar(title);
        pull_refresh_view = (BGARefreshLayout) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setDelegate(this);
        RefreshUtil.initRefresh(this, pull_refresh_view);
        lv_select = (ListView) findViewById(R.id.lv_select);

        // The adapter holds videoList itself rather than a copy, so later changes to that list
        // show up after notifyDataSetChanged.
        adapter = new MoreVideoAdapter(this, videoList,flag);
        lv_select.setAdapter(adapter);
        lv_select.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (flag ==0) {
            // Flags 0 and 2 open details by getId and flag 1 by getVideoId. The third argument is
            // 1 only for flag 2, and any other flag makes a click do nothing.
            new VideoDetailsActivity().openVideoDetailsActivity(this, videoList.get(position).getId(),0);
        }else if (flag==1){
            new VideoDetailsActivity().openVideoDetailsActivity(this, videoList.get(position).getVideoId(),0);
        }else if (flag==2){
            new VideoDetailsActivity().openVideoDetailsActivity(this, videoList.get(position).getId(),1);
        }

    }

    private void initData() {
        if (flag == 0) {
            WebServiceApi.getInstance().videoList(regionId, SharedPreferencesUtils.getInstance().getString("id"), classifyId, page, this);
        }else if (flag ==1){
            WebServiceApi.getInstance().resumeSendList(page,this);
        }else {
            // For flag 2 no request is made. The saved JSON is parsed into a fresh list that
            // replaces videoList, so a new adapter must be bound to that list. A missing or empty
            // entry keeps the current list.
            if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("videoList"))) {
                videoList.clear();
                videoList = new Gson().fromJson(SharedPreferencesUtils.getInstance().getString("videoList"),
                new TypeToken<List<VideoBean>>() {}.getType());
                Log.e("size",""+videoList.size());
                adapter = new MoreVideoAdapter(MoreSelectActivity.this, videoList,flag);
                lv_select.setAdapter(adapter);
            }
            if (videoList.size()<=0){
                ToastUtil.showToast(this,"暂无历史记录",Toast.LENGTH_SHORT);
            }
            // The refresh indicator is ended here because no response callback follows for flag 2.
            pull_refresh_view.endRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // Pulling to refresh on the flag 2 list only closes the indicator; the saved list is read
        // by the initData call in onCreate.
        if (flag==2){
            pull_refresh_view.endRefreshing();
        }else {
            initData();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after a response with totalPage 3, load-more proceeds at pages 1 and 2 and
        // returns false at page 3, which keeps the layout from starting a load. For flag 2 no
        // request updates totalPage, so it stays 1 and this returns false.
        if (page >= totalPage) {
            return false;
        }
        page ++;
        if (flag != 2) {
            initData();
        }

        return true;
    }


    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // A page-1 response replaces the list, as after a refresh. A later page is appended after
        // the dialog and the load-more indicator are closed.
        if (page == 1) {
            videoList.clear();
            pull_refresh_view.endRefreshing();
        } else {
            DialogUtils.cancle();
            pull_refresh_view.endLoadingMore();
        }
        totalPage = apiResponse.data.page.totalPage;
        videoList.addAll(apiResponse.data.list);
        adapter.notifyDataSetChanged();
        // The empty-data toast appears only when the list is still empty after the merge, such as
        // when page 1 returns no items.
        if (videoList.size() <= 0){
            ToastUtil.showToast(this, "暂无数据", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // Stops whichever indicator matches the request that failed: refresh for page 1, load-more
        // otherwise. A failed page is asked for again by the next load-more.
        if (page == 1) {
            pull_refresh_view.endRefreshing();
        } else {
            pull_refresh_view.endLoadingMore();
            page--;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        // Handled the same way as OnErrorData. For example, a failure while loading page 2 sets
        // page back to 1, so the next load-more asks for page 2 again.
        if (page == 1) {
            pull_refresh_view.endRefreshing();
        } else {
            pull_refresh_view.endLoadingMore();
            page--;
        }
    }
}
