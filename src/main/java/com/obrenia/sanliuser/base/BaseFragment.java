/*
 * Gives fragments the same default callbacks as BaseActivity, without the title bar or the
 * activity registration. Errors and failures are shown through the host activity.
 */
package com.obrenia.sanliuser.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.utils.ErrorUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

/**
 * 所有 Fragment 的基类: 点击、接口回调和下拉刷新的默认处理
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
        APICallback.OnResposeListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @Override
    public void onClick(View v) {
    }

    /**
     * Empty, so each subclass handles its own tags and nothing happens for the rest.
     */
    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
    }

    /**
     * 回调可能在 Fragment 离开界面后到达, 那时不再提示
     */
    @Override
    public void OnErrorData(String msg, Integer tag) {
        if (getActivity() != null) {
            ErrorUtils.showErrorMsg(getActivity(), msg);
        }
    }

    @Override
    public void OnFailureData(String msg, Integer tag) {
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), "网络连接失败,请检查网络", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // false means no loading more happens unless a subclass overrides this.
        return false;
    }
}
