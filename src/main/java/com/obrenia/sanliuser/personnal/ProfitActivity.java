/*
 * Shows the user's gain records as a grouped list that stays expanded, under a header that holds
 * the balance and a withdraw action, loaded page by page from the server. onCreate and
 * pull-to-refresh ask for page 1, and load-more moves `page` forward until it reaches the
 * `totalPage` from the last response. Each response returns through OnSuccessData, OnErrorData or
 * OnFailureData, which branch on `tag` and `page` to clear or append `list` and to stop the
 * matching indicator. onResume fetches user info to fill the balance, which the withdraw action
 * passes on only when a phone number is stored.
 */
package com.obrenia.sanliuser.personnal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.GainBean;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.RefreshUtil;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益页面
 */

public class ProfitActivity extends BaseActivity {
    private ExpandableListView lv_profit;
    private View headerView;
    private TextView tv_profit, tv_carry;
    private ProfitAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place rather
     * than replaced.
     */
    private List<GainBean> list = new ArrayList<>();
    /**
     * Current 1-based page; the callbacks read `page == 1` as meaning the response belongs to a
     * refresh or the first load.
     */
    private int page = 1;
    /**
     * Starts at 1, so load-more is refused until a gain-list response supplies the real page
     * count.
     */
    private int totalPage = 1;
    private BGARefreshLayout pull_refresh_view;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still showing.
     */
    Dialog bindDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_profit);
        initView();
        initRefresh();
        WebServiceApi.getInstance().watchGainList(SharedPreferencesUtils.getInstance().getString("id"), page, this);
    }

    private void initView() {
        initTitleBar("我的收益");
        headerView = LayoutInflater.from(this).inflate(R.layout.head_profit, null);
        tv_profit = (TextView) headerView.findViewById(R.id.tv_profit);
        tv_carry = (TextView) headerView.findViewById(R.id.tv_carry);
        lv_profit = (ExpandableListView) findViewById(R.id.lv_profit);
        // On older Android versions a header had to be added before setAdapter, so this call stays
        // ahead of the adapter being set.
        lv_profit.addHeaderView(headerView);
        adapter = new ProfitAdapter(this, list);
        lv_profit.setAdapter(adapter);
        // The arrow is hidden because groups cannot be collapsed and are always expanded after
        // each load.
        lv_profit.setGroupIndicator(null);
        lv_profit.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a tap never collapses a group.
                return true;
            }
        });
        tv_carry.setOnClickListener(this);
    }

    private void initRefresh() {
        pull_refresh_view = (BGARefreshLayout) findViewById(R.id.pull_refresh_view);
        pull_refresh_view.setDelegate(this);
        RefreshUtil.initRefresh(this, pull_refresh_view);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to page 1, so the success handler clears `list` before adding the fresh rows.
        page = 1;
        WebServiceApi.getInstance().watchGainList(SharedPreferencesUtils.getInstance().getString("id"), page, this);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load; e.g. with totalPage 3,
        // page 3 returns false, while page 2 becomes 3, is requested, and returns true.
        if (page >= totalPage) {
            return false;
        } else {
            page++;
            // This dialog is closed in the success handler's load-more branch.
            DialogUtils.show("正在加载...", this);
            WebServiceApi.getInstance().watchGainList(SharedPreferencesUtils.getInstance().getString("id"), page, this);
        }
        return true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is fetched again whenever the screen comes back,
        // e.g. after returning from CarryActivity.
        WebServiceApi.getInstance().userinfo(SharedPreferencesUtils.getInstance().getString("id"), this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_carry:
                // A stored phone number counts as bound; the header's current balance text is then
                // passed to CarryActivity.
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("phone"))) {
                    newActivity(CarryActivity.class, tv_profit.getText().toString());
                } else {
                    showDialog();
                }
                break;

        }
    }

    private void showDialog() {
        // Each tap builds a new dialog and overwrites the field, so onDestroy only sees the latest
        // one.
        bindDialog = new Dialog(ProfitActivity.this, R.style.MyDialogStyle);
        bindDialog.setCanceledOnTouchOutside(true);
        bindDialog.getWindow().setWindowAnimations(R.style.dlganim);
        bindDialog.getWindow().setGravity(Gravity.CENTER);
        bindDialog.getWindow().setContentView(R.layout.dialog_bind_phone);
        bindDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bindDialog.show();

        TextView tv_sure = (TextView) bindDialog.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) bindDialog.findViewById(R.id.tv_cancle);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newActivity(BindPhoneActivity.class);
                bindDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // tag 19: gain list response
        if (19 == tag) {
            // Page 1 replaces the list and ends the pull-down; any later page is appended and ends
            // load-more along with its dialog.
            if (page == 1) {
                list.clear();
                pull_refresh_view.endRefreshing();
            } else {
                DialogUtils.cancle();
                pull_refresh_view.endLoadingMore();
            }
            // Taken from every gain-list response, so the load-more limit follows the server's
            // current count.
            totalPage = apiResponse.data.page.totalPage;
            list.addAll(apiResponse.data.list);
            adapter.notifyDataSetChanged();
            if (adapter != null) {
                // Groups are expanded again after each change because a reload can add new groups
                // that start collapsed.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    lv_profit.expandGroup(i);
                }
            }
            if (list.size() <= 0) {
                ToastUtil.showToast(this, "暂无数据", Toast.LENGTH_SHORT);
            }
        } else {
            // Any tag other than 19 is handled as the user-info response from onResume, and its
            // money string fills the header.
            UserBean userInfo = apiResponse.data.userInfo;
            tv_profit.setText(userInfo.getMoney());
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
        // Stops whichever indicator matches the request that failed, mirroring the success path.
        // A failed gain-list page is asked for again by the next load-more.
        if (page == 1) {
            pull_refresh_view.endRefreshing();
        } else {
            pull_refresh_view.endLoadingMore();
            if (19 == tag) {
                page--;
            }
        }
    }


    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
        // Mirrors OnErrorData: e.g. if loading page 3 fails, page drops back to 2 and the next
        // load-more asks for page 3 again.
        if (page == 1) {
            pull_refresh_view.endRefreshing();
        } else {
            pull_refresh_view.endLoadingMore();
            if (19 == tag) {
                page--;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (bindDialog!=null){
            bindDialog.dismiss();
            bindDialog = null;
        }
    }
}
