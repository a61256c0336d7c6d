/*
 * Fragment showing categories in a grid inside a pull-to-refresh layout. It requests the type list
 * when its activity is created and again on each pull-down. Each reply replaces the shown items
 * with the response's data list, and loading more is turned off. Tapping a cell opens
 * MoreSelectActivity for that category. The web callbacks close the progress dialog and stop the
 * refresh indicator whether the call succeeds or fails.
 */
package com.obrenia.sanliuser.classify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseFragment;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.select.MoreSelectActivity;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.RefreshUtil;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment {
    private GridView gd_classify;
    private ClassifyAdapter adapter;
    private BGARefreshLayout pull_refresh_view;
    /**
     * Items shown in the grid. OnSuccessData refills it in place, and the click handler reads it
     * by position.
     */
    private List<VideoBean> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_classify,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The first load runs without the progress dialog that a pull-down refresh shows.
        WebServiceApi.getInstance().typeList(this);
    }
    private void initView(){
        gd_classify=(GridView)getView().findViewById(R.id.gd_classify);
        pull_refresh_view=(BGARefreshLayout)getView().findViewById(R.id.pull_refresh_view);
        // The fragment itself answers the refresh layout's refresh and load-more events.
        pull_refresh_view.setDelegate(this);
        RefreshUtil.initRefresh(getActivity(),pull_refresh_view);
        adapter=new ClassifyAdapter(getActivity(),list);
        gd_classify.setAdapter(adapter);
        gd_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MoreSelectActivity.class);
                // position indexes list directly, so list must match what the grid shows when the
                // tap arrives.
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("classifyId", list.get(position).getId());
                intent.putExtra("tag", 1);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        DialogUtils.show("",getActivity());
        WebServiceApi.getInstance().typeList(this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false refuses load-more, so this screen never asks for a second page.
        return false;
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        DialogUtils.cancle();
        pull_refresh_view.endRefreshing();
        // Clear then addAll replaces the old items instead of appending. For example, a refresh
        // returning 5 types leaves exactly 5 cells.
        list.clear();
        list.addAll(apiResponse.data.list);
        adapter.notifyDataSetChanged();
        // An empty result still clears the grid and then shows the no-data toast.
        if(list.size()<=0){
            ToastUtil.showToast(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // The failure paths only stop the dialog and spinner; the grid keeps whatever it showed
        // before.
        DialogUtils.cancle();
        pull_refresh_view.endRefreshing();
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        DialogUtils.cancle();
        pull_refresh_view.endRefreshing();
    }
}
