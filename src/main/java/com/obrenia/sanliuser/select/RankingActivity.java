/*
 * Shows a ranking of users and a rotating feed of recent earnings, both filled from WebServiceApi
 * responses delivered to OnSuccessData. onCreate requests the ranking once and schedules runnable,
 * which requests the earnings list and reposts itself on handler until onDestroy removes it.
 * Responses with tag 7 fill userList and go through initData, which puts the first three users on
 * the podium views and the rest in lv_ranking. Every other response is turned into one text line
 * per user for lv_earnings_carousel.
 */
package com.obrenia.sanliuser.select;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.base.BaseActivity;
import com.obrenia.sanliuser.bean.UserBean;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用处：排行榜
 */
public class RankingActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_name_firstly;
    private TextView tv_profit_firstly;
    private SimpleDraweeView sdv_firstly;
    private RelativeLayout rl_firstly;
    private TextView tv_name_second;
    private TextView tv_profit_second;
    private SimpleDraweeView sdv_second;
    private RelativeLayout rl_second;
    private TextView tv_name_thirdly;
    private TextView tv_profit_thirdly;
    private SimpleDraweeView sdv_thirdly;
    private RelativeLayout rl_thirdly;
    private ListView lv_ranking;
    private RankingAdapter rankingAdapter;
    /**
     * Users from the last tag-7 response. initData removes the top three when more than three
     * exist, so afterwards it holds only the users from fourth place on.
     */
    private List<UserBean> userList = new ArrayList<>();
    private List<UserBean> earningsList = new ArrayList<>();
    /**
     * One display line per earnings user. It is rebuilt on each earnings response and copied into
     * Earnings, the array EarningsAdapter takes.
     */
    private List<String> earningsList2 = new ArrayList<>();
    private  String[] Earnings;
    private NoScrollListView lv_earnings_carousel;
    private EarningsAdapter earningsAdapter;

    /**
     * The Handler is created while the activity is built on the main thread, so runnable runs on
     * that thread.
     */
    private Handler handler = new Handler();
    // Polls the latest earnings list every 10 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            update();
            // Reposting from inside run keeps the cycle going; the removeCallbacks call in
            // onDestroy is what ends it.
            handler.postDelayed(this, 10 * 1000);
        }


        void update() {
            WebServiceApi.getInstance().gainNewList("",RankingActivity.this);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ranking);
        initView();
        WebServiceApi.getInstance().gainList("",this);
        // The first earnings request fires one second after creation, after the ranking request
        // has been sent.
        handler.postDelayed(runnable, 1 * 1000);
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_name_firstly = (TextView) findViewById(R.id.tv_name_firstly);
        tv_profit_firstly = (TextView) findViewById(R.id.tv_profit_firstly);
        sdv_firstly = (SimpleDraweeView) findViewById(R.id.sdv_firstly);
        rl_firstly = (RelativeLayout) findViewById(R.id.rl_firstly);
        tv_name_second = (TextView) findViewById(R.id.tv_name_second);
        tv_profit_second = (TextView) findViewById(R.id.tv_profit_second);
        sdv_second = (SimpleDraweeView) findViewById(R.id.sdv_second);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);
        tv_name_thirdly = (TextView) findViewById(R.id.tv_name_thirdly);
        tv_profit_thirdly = (TextView) findViewById(R.id.tv_profit_thirdly);
        sdv_thirdly = (SimpleDraweeView) findViewById(R.id.sdv_thirdly);
        rl_thirdly = (RelativeLayout) findViewById(R.id.rl_thirdly);
        lv_ranking = (ListView)findViewById(R.id.lv_ranking);
        lv_earnings_carousel = (NoScrollListView)findViewById(R.id.lv_earnings_carousel);
    }

    private void initData() {

        // Branches on how many users came back: three or more fill all podium slots, two hide the
        // third, one hides the second and third, and none hides all three. INVISIBLE keeps each
        // hidden slot's space in the layout.
        if (userList.size()>2){
            sdv_firstly.setImageURI(Uri.parse(userList.get(0).getAvatar()));
            tv_name_firstly.setText(userList.get(0).getNickName());
            tv_profit_firstly.setText(userList.get(0).getMoney());
            sdv_second.setImageURI(Uri.parse(userList.get(1).getAvatar()));
            tv_name_second.setText(userList.get(1).getNickName());
            tv_profit_second.setText(userList.get(1).getMoney());
            sdv_thirdly.setImageURI(Uri.parse(userList.get(2).getAvatar()));
            tv_name_thirdly.setText(userList.get(2).getNickName());
            tv_profit_thirdly.setText(userList.get(2).getMoney());
        }else if (userList.size()>1){
            sdv_firstly.setImageURI(Uri.parse(userList.get(0).getAvatar()));
            tv_name_firstly.setText(userList.get(0).getNickName());
            tv_profit_firstly.setText(userList.get(0).getMoney());
            sdv_second.setImageURI(Uri.parse(userList.get(1).getAvatar()));
            tv_name_second.setText(userList.get(1).getNickName());
            tv_profit_second.setText(userList.get(1).getMoney());
            rl_thirdly.setVisibility(View.INVISIBLE);
        }else if (userList.size()>0){
            sdv_firstly.setImageURI(Uri.parse(userList.get(0).getAvatar()));
            tv_name_firstly.setText(userList.get(0).getNickName());
            tv_profit_firstly.setText(userList.get(0).getMoney());
            rl_second.setVisibility(View.INVISIBLE);
            rl_thirdly.setVisibility(View.INVISIBLE);
        }else {
            rl_firstly.setVisibility(View.INVISIBLE);
            rl_second.setVisibility(View.INVISIBLE);
            rl_thirdly.setVisibility(View.INVISIBLE);
        }
        // Example: with 5 users, the three removals at index 0 drop places one to three and leave
        // the 4th and 5th users for a new RankingAdapter. With three users or fewer the list is
        // hidden with GONE.
        if (userList.size()>3){
            userList.remove(0);
            userList.remove(0);
            userList.remove(0);
            lv_ranking.setVisibility(View.VISIBLE);
            rankingAdapter= new RankingAdapter(this,userList);
            lv_ranking.setAdapter(rankingAdapter);
        }else {
            lv_ranking.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }



    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        // Tag 7 is handled as the ranking; any other tag, including the polled earnings responses,
        // is handled as the earnings feed.
        if (tag ==7){
            // Cleared first so that each ranking response replaces the users rather than extending
            // them.
            userList.clear();
            userList.addAll(apiResponse.data.list);
            initData();
        }else {
            earningsList.clear();
            earningsList2.clear();
            earningsList.addAll(apiResponse.data.list);
            // When an earnings response is empty, the carousel keeps its previous adapter and
            // lines, even though both lists have just been cleared.
            if (earningsList.size()>0) {
                for (int i = 0; i <earningsList.size() ; i++) {
                    // Each line joins the nickname, "获得￥", the money value and "元收益"; for example,
                    // money "5" yields a line ending in "获得￥5元收益".
                    earningsList2.add(earningsList.get(i).getNickName()+"获得￥"+earningsList.get(i).getMoney()+"元收益");
                }
                Earnings = new String[earningsList2.size()];
                earningsList2.toArray(Earnings);
                // A new adapter is built on each earnings response because EarningsAdapter
                // receives a fixed array.
                earningsAdapter = new  EarningsAdapter(this,Earnings);
                lv_earnings_carousel.setAdapter(earningsAdapter);
            }
        }
        
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }
}
