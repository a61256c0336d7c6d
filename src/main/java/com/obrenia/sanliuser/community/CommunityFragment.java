/*
 * Fragment listing community posts with paging and pull-to-refresh. page and totalPage drive the
 * flow: a refresh resets page to 1, and load-more increments it until it reaches totalPage. Every
 * request goes to postList with an empty first argument. OnSuccessData clears the shared list on
 * page 1, appends otherwise, and stores the server's totalPage. The failure callbacks stop the
 * matching indicator. The edit button opens the release or login screen depending on a stored
 * login flag.
 */
package com.obrenia.sanliuser.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.base.BaseFragment;
import com.obrenia.sanliuser.bean.PostBean;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.RefreshUtil;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {
    private ImageView iv_edit;
    private ListView lv_community;
    private CommunityAdapter adapter;
    private BGARefreshLayout pull_refresh_view;
    /**
     * The same list object CommunityAdapter holds, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<PostBean> list=new ArrayList<>();
    /**
     * The 1-based page last requested. It also tells the callbacks whether a reply belongs to a
     * refresh or a load-more.
     */
    private int page=1;
    /**
     * Starts at 1 so load-more is refused until the first reply reports the real page count.
     */
    private int totalPage=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_community, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initRefresh();
        WebServiceApi.getInstance().postList("",page, this);
    }
    private void initView() {
        iv_edit= (ImageView) getView().findViewById(R.id.iv_edit);
        lv_community= (ListView) getView().findViewById(R.id.lv_community);
        adapter=new CommunityAdapter(getActivity(),list);
        lv_community.setAdapter(adapter);
        iv_edit.setOnClickListener(this);
    }

    private void initRefresh() {
        pull_refresh_view= (BGARefreshLayout) getView().findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setDelegate(this);
        RefreshUtil.initRefresh(getActivity(),pull_refresh_view);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page first makes OnSuccessData treat the reply as a fresh list and clear the
        // old posts.
        page=1;
        WebServiceApi.getInstance().postList("",page, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops at the last page. For example, with totalPage 3, once page 3 has loaded this
        // returns false and sends no request.
        if(page>=totalPage){
            return false;
        }
        // page is bumped before the request so that OnSuccessData appends; the error paths step it
        // back.
        page++;
        DialogUtils.show("正在加载...",getActivity());
        WebServiceApi.getInstance().postList("",page, this);
        return true;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_edit:
                // The stored login flag chooses the screen. getActivity must be a BaseActivity for
                // the cast to work.
                boolean isLogin = SharedPreferencesUtils.getInstance().getBoolean("isLogin");
                if (isLogin)
                    ((BaseActivity) getActivity()).newActivity(ReleaseActivity.class);
                else
                    ((BaseActivity)getActivity()).newActivity(LoginActivity.class);
                break;
        }
    }
    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Page 1 replies come from the first load or a refresh, which open no dialog, so this
        // branch only stops the refresh indicator. Later pages also close the load-more dialog.
        if(page==1){
            list.clear();
            pull_refresh_view.endRefreshing();
        }else {
            DialogUtils.cancle();
            pull_refresh_view.endLoadingMore();
        }
        // totalPage is unboxed from an Integer, so a reply without page info throws
        // NullPointerException here.
        totalPage=apiResponse.data.page.totalPage;
        list.addAll(apiResponse.data.list);
        adapter.notifyDataSetChanged();
        if(list.size()<=0){
            ToastUtil.showToast(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        DialogUtils.cancle();
        // Mirrors success: page decides which indicator to stop. A failed page is asked for again
        // by the next load-more.
        if(page==1){
            pull_refresh_view.endRefreshing();
        }else {
            pull_refresh_view.endLoadingMore();
            page--;
        }
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        DialogUtils.cancle();
        // Handled exactly like OnErrorData.
        if(page==1){
            pull_refresh_view.endRefreshing();
        }else {
            pull_refresh_view.endLoadingMore();
            page--;
        }
    }
}
