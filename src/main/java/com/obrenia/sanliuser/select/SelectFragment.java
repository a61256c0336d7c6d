/*
 * Shows a pull-to-refresh list of videos with a banner header and a "more" footer. On activity
 * creation it builds the views, starts a refresh that requests the video list, and separately
 * requests the banner list. Both responses come back through OnSuccessData: tag 5 fills the
 * banner, and any other tag fills the video list. The adapter shares videoList by reference, so
 * the list is refilled in place and the adapter is then notified. Taps on the banner or the list
 * open video details or a web page, and the header and footer labels open other screens.
 */
package com.obrenia.sanliuser.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.base.BaseFragment;
import com.obrenia.sanliuser.bean.BannerBean;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.personnal.ProfitActivity;
import com.obrenia.sanliuser.utils.RefreshUtil;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFragment extends BaseFragment {

	private TextView tv_classify, tv_location, tv_more, tv_right;
	private BGABanner banner;
	private BGARefreshLayout pull_refresh_view;

	private View header_view, footer_view;
	/**
	 * Cover URLs kept in the same order as bannerList, so banner position i maps to
	 * bannerList.get(i) in the click handler.
	 */
	private List<String> image = new ArrayList<>();

	private ListView lv_select;
	private SelectAdapter adapter;

	/**
	 * Set in onAttach by casting the host activity, so every host must implement the interface.
	 */
	private OnChooseFragmentInteractionListener mListener;

	private List<BannerBean> bannerList = new ArrayList<>();
	/**
	 * The adapter holds this same instance, so it must be changed with clear/addAll and never
	 * reassigned, or the list would keep showing stale data.
	 */
	private List<VideoBean> videoList = new ArrayList<>();

	public interface OnChooseFragmentInteractionListener {
		void chooseFragment(int id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_select, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before initRefresh, because the refresh callback writes tv_location
		// and the results update the adapter and tv_more.
		initView();
		initRefresh();
		// Independent of the pull-to-refresh; the response arrives with tag 5 and does not touch
		// the refresh indicator.
		WebServiceApi.getInstance().bannerList(this);
	}

	private void initView() {

		header_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_select, null);
		footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_select, null);
		tv_right = (TextView) getView().findViewById(R.id.tv_right);
		lv_select = (ListView) getView().findViewById(R.id.lv_select);
		banner = (BGABanner) header_view.findViewById(R.id.banner);
		tv_classify = (TextView) header_view.findViewById(R.id.tv_classify);
		tv_location = (TextView) header_view.findViewById(R.id.tv_location);
		tv_more = (TextView) footer_view.findViewById(R.id.tv_more);
		// Header and footer are added before setAdapter, which older ListView versions require.
		lv_select.addHeaderView(header_view);
		lv_select.addFooterView(footer_view);
		adapter = new SelectAdapter(getActivity(), videoList);
		lv_select.setAdapter(adapter);

		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header, position size + 1 the footer
				if (videoList.size() > 0 && position > 0 && position <= videoList.size()) {
					// With three videos, positions 1..3 map to indices 0..2, while position 0
					// (header) and position 4 (footer) are ignored by the check above.
					VideoBean videoBean = videoList.get(position - 1);
					new VideoDetailsActivity().openVideoDetailsActivity(getActivity(), videoBean.getId(), 0);
				}
			}
		});

		// The fragment is the click listener for all three labels, and onClick dispatches on the
		// view id.
		tv_right.setOnClickListener(this);
		tv_classify.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		initBanner();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The "city" key is written by LocationUtil after a location fix, so the label updates
		// each time the fragment resumes.
		if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("city"))) {
			tv_location.setText(SharedPreferencesUtils.getInstance().getString("city"));
		}
	}

	private void initBanner() {
		banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
			@Override
			public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
				// Glide needs an attached activity, so loading is skipped once the fragment has
				// detached.
				if (getActivity() != null) {
					Glide.with(getActivity()).load(model).placeholder(R.drawable.bg_downfail).error(R.drawable.bg_downfail).dontAnimate().thumbnail(0.1f).into(itemView);
				}
			}
		});
		banner.setOnItemClickListener(new BGABanner.OnItemClickListener() {
			@Override
			public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
				// A banner with no video id opens its link URL in WebActivity under the "data"
				// extra; otherwise it opens that video's details.
				if (TextUtils.isEmpty(bannerList.get(position).getVideoId())) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("data", bannerList.get(position).getLinkUrl());
					getActivity().startActivity(intent);
				} else {
					new VideoDetailsActivity().openVideoDetailsActivity(getActivity(), bannerList.get(position).getVideoId(), 0);
				}
			}
		});
	}

	private void initRefresh() {
		pull_refresh_view = (BGARefreshLayout) getView().findViewById(R.id.pull_refresh_view);
		// The fragment is the delegate, so starting a refresh calls
		// onBGARefreshLayoutBeginRefreshing.
		pull_refresh_view.setDelegate(this);
		RefreshUtil.initRefresh(getActivity(), pull_refresh_view);
		// Triggers the first video-list load through the delegate callback.
		pull_refresh_view.beginRefreshing();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Always requests page 1, using the "district" region id stored by LocationUtil.getAreaId
		// and the stored "id".
		WebServiceApi.getInstance().videoList(SharedPreferencesUtils.getInstance().getString("district"), SharedPreferencesUtils.getInstance().getString("id"), "", 1, this);
		tv_location.setText(SharedPreferencesUtils.getInstance().getString("city"));
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns false so no loading-more state is entered; only page 1 is ever fetched.
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Each case starts a different screen; the profit screen needs a login, otherwise the
			// login screen opens instead.
			case R.id.tv_right:
				((BaseActivity) getActivity()).newActivity(RankingActivity.class);
				break;
			case R.id.tv_more:
				Intent intent = new Intent(getActivity(), MoreSelectActivity.class);
				intent.putExtra("title", "附近视频");
				getActivity().startActivity(intent);
				break;
			case R.id.tv_classify:
				if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
					((BaseActivity) getActivity()).newActivity(ProfitActivity.class);
				} else {
					((BaseActivity) getActivity()).newActivity(LoginActivity.class);
				}
				break;
		}
	}

	@Override
	public void OnSuccessData(APIResponse apiResponse, Integer tag) {
		super.OnSuccessData(apiResponse, tag);
		if (apiResponse != null) {
			// Tag 5 is the banner response; every other tag is handled as the video list.
			if (5 == tag) {
				bannerList.clear();
				image.clear();
				// The old banner entries are replaced, not appended to, and image is rebuilt to
				// match.
				bannerList.addAll(apiResponse.data.list);
				for (int i = 0; i < bannerList.size(); i++) {
					image.add(bannerList.get(i).getCover());
				}
				banner.setData(image, null);
			} else {
				// Only the video request was started by a refresh, so only this branch stops the
				// indicator.
				pull_refresh_view.endRefreshing();
				videoList.clear();
				videoList.addAll(apiResponse.data.list);
				adapter.notifyDataSetChanged();
				// An empty result shows a toast and hides the "more" footer link; any result hides
				// nothing.
				if (videoList.size()==0){
					ToastUtil.showToast(getActivity(), "暂无附近视频", Toast.LENGTH_SHORT);
					tv_more.setVisibility(View.GONE);
				}else {
					tv_more.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void OnErrorData(String code, Integer tag) {
		super.OnErrorData(code, tag);
		// Stops the indicator for failed video loads so it does not keep spinning; banner failures
		// leave the current banner in place.
		if (5 != tag) {
			pull_refresh_view.endRefreshing();
		}
	}

	@Override
	public void OnFailureData(String error, Integer tag) {
		super.OnFailureData(error, tag);
		// Same rule as OnErrorData, applied to transport failures instead of error codes.
		if (5 != tag) {
			pull_refresh_view.endRefreshing();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement
		// OnChooseFragmentInteractionListener.
		mListener = (OnChooseFragmentInteractionListener) activity;
	}
}
