/*
 * Runs the detail page for one video: onCreate reads the video id and history tag from the
 * launching Intent, holds a screen-bright wake lock and requests the video's info, and the tag-10
 * reply stores videoInfo and type, records local history, builds the PlayerView and fills the
 * page. When playback ends, a logged-in user with an unclaimed reward triggers a reward request,
 * and its tag-11 reply shows a tip, red packet or gold dialog depending on type. The like and boo
 * buttons send praise requests; isPraise tells the tag-12 reply which counter to bump. Logged-out
 * actions open LoginActivity with request code 1001, and an OK result re-requests the video info
 * so the page reflects the new user.
 */
package com.obrenia.sanliuser.select;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.MyOnClickListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.listener.OnVideoEndListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenia.sanliuser.R;
import com.obrenia.sanliuser.bean.VideoBean;
import com.obrenia.sanliuser.home.LoginActivity;
import com.obrenia.sanliuser.http.APICallback;
import com.obrenia.sanliuser.http.APIResponse;
import com.obrenia.sanliuser.http.WebServiceApi;
import com.obrenia.sanliuser.utils.DateUtils;
import com.obrenia.sanliuser.utils.DialogUtils;
import com.obrenia.sanliuser.utils.MediaUtils;
import com.obrenia.sanliuser.utils.SharedPreferencesUtils;
import com.obrenia.sanliuser.utils.ToastUtil;
import com.obrenia.sanliuser.view.flake.FlakeView;
import com.obrenia.sanliuser.view.likebutton.LikeButton;
import com.obrenia.sanliuser.view.likebutton.OnLikeListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailsActivity extends AppCompatActivity implements View.OnClickListener, APICallback.OnResposeListener {

    /**
     * Intent extra key for the video id; onCreate reads it into video_id, which every server
     * request of this page uses.
     */
    public static final String VIDEO_ID = "video_id";
    /**
     * Intent extra key for an int read into historyTag; the value 1 makes the tag-10 reply skip
     * AddHistory, and a missing extra defaults to 0.
     */
    public static final String VIDEO_TAG = "tag";
    /**
     * Base share link; startShare appends video_id, so id "42" gives a link ending in
     * "videoId=42".
     */
    private static final String SHARE_URL = "http://video.example/common/shareVideo?videoId=";
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private RelativeLayout mTitleBar;
    private TextView mTvSynopsis;
    private TextView mTvLabel;
    private TextView mTvBoo;
    private TextView mTvRewardNum;
    private TextView mTvWatchNum;
    private TextView mTvContent;
    private TextView mTvSubmitResume;
    private LikeButton mLikebuttonBoo;
    private TextView mTvPraiseNum;
    private LikeButton mLikebuttonPraise;
    private Context mContext;
    private String video_id;
    /**
     * Null until the tag-10 reply arrives; the like handlers, startShare, the end-of-video
     * listener and AddHistory all read it.
     */
    private VideoBean videoInfo;
    private View rootView;
    private PlayerView player;
    private Dialog redPacket;
    private ImageView mIvHaloUnopen;
    private ImageView mIvRedPacketUnopen;
    private ImageView mIvHaloGold;//金币的光晕
    private ImageView mIvGoldHand;//抓住金币的手
    private ImageView mIvGlodMore;//金币的多少
    private ImageView mIvLuminescent1;
    private ImageView mIvLuminescent2;
    private ImageView mIvLuminescent3;
    private TextView tv_money_num;
    private Dialog goldDialog;
    /**
     * Which face the red packet dialog shows: 0 for the unopened packet shown before watching, 1
     * for the opened one showing the amount; onClick uses it to decide whether tapping the packet
     * starts playback.
     */
    private int spot;
    private FlakeView flakeView;//创建雪花的view
    private FrameLayout mFlAction;
    private TextView mTvIncome;//收益
    /**
     * Reward send type copied from videoInfo: "1" shows a tip, "2" a red packet, "3" a gold
     * dialog, and "4" is left out of the end-of-video reward request.
     */
    private String type;
    /**
     * Set by initRewardType before initVideoPlay reads it; true makes a logged-in player show the
     * price tip above the video.
     */
    private boolean isHideTitleTips;
    private Dialog shareDialog;
    private LinearLayout mContainer;
    private int historyTag;
    /**
     * Set just before each videoPraise call: true for a like, false for a boo, so the tag-12 reply
     * knows which button and counter to update.
     */
    private boolean isPraise;
    private List<VideoijkBean> list;

    /**
     * Acquired in onCreate and onResume, released in onPause and onBackPressed.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the layout extend under the system navigation bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mContext=this;
        video_id = getIntent().getStringExtra(VIDEO_ID);
        historyTag=getIntent().getIntExtra(VIDEO_TAG,0);
        // The inflated root is kept because initVideoPlay passes it to the PlayerView constructor.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_video_details, null);
        setContentView(rootView);
        initView();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held, so it does
        // not dim during playback.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "liveTAG");
        wakeLock.acquire();
        // Sent after initView because the tag-10 reply writes into the views it binds; the stored
        // user id lets the server report this user's claim, like and boo state.
        WebServiceApi.getInstance().videoInfo(video_id, SharedPreferencesUtils.getInstance().getString("id"), this);
    }


    /**
     * 打开视频详情
     */
    public void openVideoDetailsActivity(Context context,String id,int tag) {
        // Builds the same two extras onCreate reads, so a caller passes the id and the history tag
        // here rather than setting them by hand.
        Intent intent = new Intent(context, VideoDetailsActivity.class);
        intent.putExtra(VideoDetailsActivity.VIDEO_ID, id);
        intent.putExtra(VideoDetailsActivity.VIDEO_TAG, tag);
        context.startActivity(intent);
    }

    /**
     * 1.负责播放视频以及采取视频方式
     */
    private void initVideoPlay(String price) {

        // Builds a new PlayerView on each call; the tag-10 reply calls it, so a re-fetch after
        // login replaces the player. Player callbacks 1 to 5 all go to myOnClickListener, and
        // price is used only in the tip text.
        player = new PlayerView(this, rootView)
                .setProcessDurationOrientation(1)
                .setScaleType(1)
                .forbidTouch(false)//不禁止触摸滑动
                .hideSteam(false)
                .hideCenterPlayer(true)//隐藏中心播放按钮
                .hideHideTopBar(true)//隐藏父控件顶部菜单
                .hideBottonBar(false)
                .setPlaySource(list)
                .setMyOnClickListener(myOnClickListener, 1)
                .setMyOnClickListener(myOnClickListener, 2)
                .setMyOnClickListener(myOnClickListener, 3)
                .setMyOnClickListener(myOnClickListener, 4)
                .setMyOnClickListener(myOnClickListener, 5)
                .setVideoEndOnClick(new OnVideoEndListener() {
                    @Override
                    public void onPlayEndVideListener() {
                        // The reward is requested only when logged in, not yet claimed ("0") and
                        // type is not "4"; the reply comes back as tag 11.
                        if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                            //登录状态，视频看完，未领取收益，非投递简历
                            if("0".equals(videoInfo.getIsGet()) && !type.equals("4")){
                                WebServiceApi.getInstance().getGain(video_id,VideoDetailsActivity.this);
                            }
                        }
                    }
                });
        // Logged in, the tip shows only when initRewardType set isHideTitleTips; logged out, the
        // tip is enabled and invites login, and its click arrives as callback 5.
        if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
            player.EnabledTitleTips(false);
            if (isHideTitleTips) {
                player.hideTitleTips(false);
                player.setTitleTips("观看完整视频,将获得"+"¥" + price + "奖励");
            } else {
                player.hideTitleTips(true);
            }
        } else {
            player.EnabledTitleTips(true);//开启视频顶部提示框
            player.hideTitleTips(false);
            player.setTitleTips("登录账号观看完整视频,将获得奖励,点击登录");
        }
    }

    /**
     * 视频回调监听
     */
    MyOnClickListener myOnClickListener = new MyOnClickListener() {//事件监听
        @Override
        public void ClickListener(int tag) {
            // Callbacks 1 to 4 start the share whose sequence has the same number, or send a
            // logged-out user to login with request 1001; callback 5, the tip click, always opens
            // login.
            switch (tag) {
                case 1: {
                    if(SharedPreferencesUtils.getInstance().getBoolean("isLogin")){
                        startShare(1);
                    }else{
                        startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                    }
                    break;
                }
                case 2: {
                    if(SharedPreferencesUtils.getInstance().getBoolean("isLogin")){
                        startShare(2);
                    }else{
                        startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                    }
                    break;
                }
                case 3: {
                    if(SharedPreferencesUtils.getInstance().getBoolean("isLogin")){
                        startShare(3);
                    }else{
                        startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                    }
                    break;
                }
                case 4: {
                    if(SharedPreferencesUtils.getInstance().getBoolean("isLogin")){
                        startShare(4);
                    }else{
                        startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                    }
                    break;
                }
                case 5: {
                    //视频提示TextView点击事件监听
                    startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                    break;
                }
            }
        }
    };

    /**
     * 根据奖励类型设置提示
     */
    private void initRewardType() {
        // Runs only for logged-in users and before initVideoPlay, so the tip flag is ready when
        // the player is built. For type "2" with an unclaimed reward the unopened red packet is
        // shown at once, and tapping it starts playback; any type outside "1" to "3", including
        // null, hides the reward count.
        if("1".equals(type)){
            isHideTitleTips=true;
        }else if("2".equals(type)){
            isHideTitleTips=false;
            if("0".equals(videoInfo.getIsGet())){
                showRedPacketDlg(0);
            }
        }else if("3".equals(type)){
            isHideTitleTips=false;
        }else{
            isHideTitleTips=false;
            mTvRewardNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 2.负责整个生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        // Takes audio focus away and lets the screen go dark while paused; onResume takes both
        // back.
        MediaUtils.muteAudioFocus(mContext, true);
        // Wake locks are reference counted by default, so the isHeld check keeps each acquire
        // matched by a single release.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
        // Re-acquires only when onPause released it, so pause and resume cycles never stack up
        // extra holds.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is null when the activity closes before the video info reply arrives.
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        // Portrait shows this page's title bar and the player tip. Landscape hides both and shows
        // the player's own top bar. Before the video info reply there is no player yet.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);
            if (player != null) {
                player.hideHideTopBar(true);
                player.hideTitleTips(false);
            }
        }else{
            if (player != null) {
                player.hideHideTopBar(false);
                player.hideBottonBar(false);
                player.hideTitleTips(true);
            }
            mTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the page only when there is no player or the player does not handle the back
        // press itself; the wake lock is then released as the activity finishes.
        if (this.player == null || !this.player.onBackPressed()) {
            super.onBackPressed();
            if (wakeLock != null) {
                wakeLock.release();
            }

        }
    }

    /**
     * 获取文件路径
     */
    private String getLocalVideoPath(String name) {
        // Builds a path under the external storage root, so name "a.mp4" gives "<root>/a.mp4".
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String uri = sdCard + File.separator + name;
        return uri;
    }

    /**
     * 初始化view
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);

        mTitleBar = (RelativeLayout) findViewById(R.id.title_bar);

        mTvSynopsis = (TextView) findViewById(R.id.tv_synopsis);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvBoo = (TextView) findViewById(R.id.tv_boo);
        mTvRewardNum = (TextView) findViewById(R.id.tv_reward_num);
        mTvWatchNum = (TextView) findViewById(R.id.tv_watch_num);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvSubmitResume = (TextView) findViewById(R.id.tv_submit_resume);
        mTvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);

        // These four views route clicks to this activity's onClick, which switches on the view id.
        mTvPraiseNum.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvSubmitResume.setOnClickListener(this);

        mLikebuttonBoo = (LikeButton) findViewById(R.id.likebutton_boo);
        mLikebuttonPraise = (LikeButton) findViewById(R.id.likebutton_praise);

        // Logged in and not yet booed ("0"), a boo is sent as videoPraise with "2"; if already
        // booed nothing is sent. Logged out, the visual liked state is undone and login opens, so
        // the button never looks booed without a request.
        mLikebuttonBoo.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    if("0".equals(videoInfo.getIsTread())){
                        isPraise=false;
                        WebServiceApi.getInstance().videoPraise(video_id, "2", "1", VideoDetailsActivity.this);
                    }
                } else {
                    mLikebuttonBoo.setLiked(false);
                    startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }
        });

        // Same pattern as the boo button, but videoPraise gets "1" and isPraise is set true so the
        // tag-12 reply updates the like counter.
        mLikebuttonPraise.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {

                    if("0".equals(videoInfo.getIsPraise())){
                        isPraise=true;
                        WebServiceApi.getInstance().videoPraise(video_id, "1", "1", VideoDetailsActivity.this);
                    }
                } else {
                    mLikebuttonPraise.setLiked(false);
                    startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
            }
        });

    }

    /**
     * 显示红包领取动画
     */
    public void showRedPacketDlg(int tag) {
        // Tag 0 shows unopened art with no amount and tag 1 opened art with videoInfo's price; any
        // other tag keeps the layout's own images and leaves spot unchanged. Tapping the packet
        // goes to onClick, while tapping rl_01 only closes the dialog.
        redPacket = new Dialog(this, R.style.MyDialogStyle);
        Window window = redPacket.getWindow();
        window.setContentView(R.layout.dlg_red_packet);
        window.setGravity(Gravity.CENTER);
        redPacket.show();
        mIvHaloUnopen = (ImageView) window.findViewById(R.id.iv_halo_unopen);
        mIvRedPacketUnopen = (ImageView) window.findViewById(R.id.iv_red_packet_unopen);
        mIvLuminescent1 = (ImageView) window.findViewById(R.id.iv_luminescent1);
        mIvLuminescent2 = (ImageView) window.findViewById(R.id.iv_luminescent2);
        mIvLuminescent3 = (ImageView) window.findViewById(R.id.iv_luminescent3);
        tv_money_num = (TextView) window.findViewById(R.id.tv_money_num);
        RelativeLayout rl_01 = (RelativeLayout) window.findViewById(R.id.rl_01);
        if (tag == 0) {
            spot=0;
            mIvRedPacketUnopen.setImageResource(R.mipmap.ic_red_packet_unopen);
            mIvHaloUnopen.setImageResource(R.mipmap.ic_halo_unopen);
            mIvLuminescent1.setImageResource(R.mipmap.ic_luminescent1);
            mIvLuminescent2.setImageResource(R.mipmap.ic_luminescent2);
            mIvLuminescent3.setImageResource(R.mipmap.ic_luminescent3);
            tv_money_num.setVisibility(View.GONE);
        } else if (1 == tag) {
            spot=1;
            mIvHaloUnopen.setImageResource(R.mipmap.ic_halo_open);
            mIvRedPacketUnopen.setImageResource(R.mipmap.ic_red_packet_open);
            mIvLuminescent1.setImageResource(R.mipmap.ic_luminescent1_open);
            mIvLuminescent2.setImageResource(R.mipmap.ic_luminescent2_open);
            mIvLuminescent3.setImageResource(R.mipmap.ic_luminescent3_open);
            tv_money_num.setVisibility(View.VISIBLE);
            tv_money_num.setText(videoInfo.getPrice()+"元");
        }
        mIvRedPacketUnopen.setOnClickListener(this);
        rl_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redPacket.dismiss();
            }
        });


        //开启光晕动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(3);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(4000);

        //开启透明动画
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1);
        alphaAnimation1.setDuration(400);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.5f, 1);
        alphaAnimation2.setDuration(400);
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.8f, 1.2f);
        alphaAnimation3.setDuration(400);

        mIvHaloUnopen.startAnimation(rotateAnimation);
        mIvLuminescent1.startAnimation(alphaAnimation1);
        mIvLuminescent2.startAnimation(alphaAnimation2);
        mIvLuminescent3.startAnimation(alphaAnimation3);

    }

    /**
     * 领取金币
     */
    public void showGoldDialog() {
        // A new FlakeView is made on each call and added to the dialog's container with two
        // flakes.
        flakeView = new FlakeView(this);//创建金币雪花view
        goldDialog = new Dialog(this, R.style.MyDialogStyle);
        Window window = goldDialog.getWindow();
        window.setContentView(R.layout.dlg_gold);
        window.setGravity(Gravity.CENTER);
        goldDialog.show();
        ImageView view = (ImageView) window.findViewById(R.id.iv_glod_more);
        LinearLayout container = (LinearLayout) window.findViewById(R.id.container);
        container.addView(flakeView);
        // Sets the background of this activity's window, not of the gold dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        flakeView.addFlakes(2);
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);

        mIvHaloGold = (ImageView) window.findViewById(R.id.iv_halo_gold);
        mIvGoldHand = (ImageView) window.findViewById(R.id.iv_gold_hand);
        mFlAction = (FrameLayout) window.findViewById(R.id.fl_action);
        mIvGlodMore = (ImageView) window.findViewById(R.id.iv_glod_more);
        mTvIncome = (TextView) window.findViewById(R.id.tv_income);
        // The amount shown is videoInfo's price, the same value the reward count on the page
        // shows.
        mTvIncome.setText("恭喜您获得" + videoInfo.getPrice() + "元收益");
        LinearLayout ll_action = (LinearLayout) window.findViewById(R.id.ll_action);
        ll_action.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goldDialog.dismiss();
                    }
                }
        );


    }

    @Override
    public void onClick(View v) {
        // Share dialog items close the dialog before sharing and use the same sequence numbers 1
        // to 4 as the player callbacks.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    showShareDialog(this);
                } else {
                    startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                }
                break;
            case R.id.tv_submit_resume://投递简历
                if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                    // The progress dialog opened here is closed by the tag-26 reply or by either
                    // error callback.
                    DialogUtils.show("",VideoDetailsActivity.this);
                    WebServiceApi.getInstance().sendResume(video_id,this);
                }else{
                    startActivityForResult(new Intent(VideoDetailsActivity.this,LoginActivity.class).putExtra("data",1),1001);
                }

                break;
            case R.id.tv_cancel:
                shareDialog.dismiss();
                break;
            case R.id.fl_action:
                goldDialog.dismiss();

                break;
            case R.id.iv_red_packet_unopen:
                // With spot 0 this was the packet shown before watching, so closing it starts
                // playback; with spot 1 it only closes.
                redPacket.dismiss();
                if(spot==0){
                    player.startPlay();
                }

                break;
            case R.id.tv_wechat:
                shareDialog.dismiss();
                startShare(1);
                break;
            case R.id.tv_wechat_moment:
                shareDialog.dismiss();
                startShare(2);
                break;
            case R.id.tv_qzone:
                shareDialog.dismiss();
                startShare(3);
                break;
            case R.id.tv_sina_weibo:
                shareDialog.dismiss();
                startShare(4);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK first so its own requests get their callbacks,
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // After a successful login the info is fetched again with the new user id, and the tag-10
        // reply rebuilds the player and the button states.
        if(resultCode==RESULT_OK&&requestCode==1001){
            WebServiceApi.getInstance().videoInfo(video_id, SharedPreferencesUtils.getInstance().getString("id"), this);
        }
    }

    /**
     * 显示底部分享dialog
     */

    public void showShareDialog(Context mContext) {
        // Full-width dialog pinned to the bottom that closes on an outside tap; each item routes
        // to onClick. The parameter shadows the mContext field.
        shareDialog = new Dialog(mContext, R.style.MyDialogStyle);
        Window window = shareDialog.getWindow();
        window.setContentView(R.layout.dlg_sharedialog);
        shareDialog.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        shareDialog.show();
        TextView mTvWechat = (TextView) window.findViewById(R.id.tv_wechat);
        mTvWechat.setOnClickListener(this);
        TextView mTvWechatMoment = (TextView) window.findViewById(R.id.tv_wechat_moment);
        mTvWechatMoment.setOnClickListener(this);
        TextView mTvQzone = (TextView) window.findViewById(R.id.tv_qzone);
        mTvQzone.setOnClickListener(this);
        TextView mTvSinaWeibo = (TextView) window.findViewById(R.id.tv_sina_weibo);
        mTvSinaWeibo.setOnClickListener(this);
        TextView mTvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

    }


    public void startShare(int sequence) {
        // Shares videoInfo's synopsis, cover image and the SHARE_URL link under a fixed title.
        // Sequences 1 and 2 check that the target app is installed and otherwise do nothing; 3 and
        // 4 share without a check, and 4 sets the SDK's static redirect setting and sends no
        // title.
        String title="视得";
        String content=videoInfo.getSynopsis();
        String image=videoInfo.getCover();
        String url=SHARE_URL+video_id;
        UMImage umImage = new UMImage(this, image);
        switch (sequence) {
            case 1://微信好友分享
                if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)){
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(url).withMedia(umImage).share();
                }
                break;
            case 2://微信朋友圈分享
                if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)){
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener).withTitle(title).withText(content).withTargetUrl(url).withMedia(umImage)
                            .share();
                }
                break;
            case 3://QQ空间分享
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(title)
                        .withText(content)
                        .withMedia(umImage)
                        .withTargetUrl(url)
                        .share();
                break;
            case 4://新浪微博分享
                Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTargetUrl(url)
                        .withMedia(umImage)
                        .share();
                break;
        }

    }

    /**
     * Only reports the share outcome as a toast, for every platform alike.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(VideoDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(VideoDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(VideoDetailsActivity.this, "分享取消", Toast.LENGTH_SHORT);
        }
    };

    /**
     * Keeps a JSON list of viewed videos in preferences under "videoList", oldest first. A missing
     * or empty value starts a new list; otherwise an entry is appended only when no stored entry
     * has the same id, so stored [A, B] stays [A, B] when viewing B and becomes [A, B, C] when
     * viewing C. Only six fields are copied, and the list is always written back.
     */
    private void AddHistory() {
        List<VideoBean> listAll = new ArrayList<>();
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getInstance().getString("videoList"))) {
            listAll = new Gson().fromJson(SharedPreferencesUtils.getInstance().getString("videoList"), new TypeToken<List<VideoBean>>() {
            }.getType());
            boolean isLook = false;
            for (int i = 0; i < listAll.size(); i++) {
                if (listAll.get(i).getId().equals(videoInfo.getId())) {
                    isLook = true;
                    break;
                }
            }
            if (!isLook) {
                VideoBean data = new VideoBean();
                data.setId(videoInfo.getId());
                data.setCover(videoInfo.getCover());
                data.setName(videoInfo.getName());
                data.setTypeName(videoInfo.getTypeName());
                data.setDuration(videoInfo.getDuration());
                data.setPrice(videoInfo.getPrice());
                listAll.add(data);
            }
        } else {
            VideoBean data = new VideoBean();
            data.setId(videoInfo.getId());
            data.setCover(videoInfo.getCover());
            data.setName(videoInfo.getName());
            data.setTypeName(videoInfo.getTypeName());
            data.setDuration(videoInfo.getDuration());
            data.setPrice(videoInfo.getPrice());
            listAll.add(data);
        }
        SharedPreferencesUtils.getInstance().putString("videoList", new Gson().toJson(listAll));
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        if(tag==10){
            //视频基本信息
            videoInfo=apiResponse.data.videoInfo;
            type=videoInfo.getSendType();
            // Every fetch except one launched with history tag 1 records the video, including the
            // re-fetch after login.
            if(historyTag!=1)AddHistory();
            // Logged-out users skip initRewardType, so isHideTitleTips keeps its earlier value,
            // which the player's logged-out branch does not read.
            if (SharedPreferencesUtils.getInstance().getBoolean("isLogin")) {
                initRewardType();
            }
           initVideoPlay(videoInfo.getPrice());

            // The thumbnail loads the cover with color placeholders, and this URL source is set
            // after the list source given in initVideoPlay.
            player.showThumbnail(new OnShowThumbnailListener() {
                @Override
                public void onShowThumbnail(ImageView ivThumbnail) {
                    Glide.with(mContext)
                            .load(videoInfo.getCover())
                            .placeholder(R.color.cl_default)
                            .error(R.color.cl_error)
                            .into(ivThumbnail);
                }
            })
                    .setPlaySource(videoInfo.getUrl())
                    .setTitle(videoInfo.getName());//设置视频标题
            mTvTitle.setText(videoInfo.getName());
            mTvContent.setText(videoInfo.getSynopsis());
            //格式化视频时长
            mTvLabel.setText("#" + videoInfo.getTypeName() + "/" + DateUtils.time(videoInfo.getDuration()));
            mTvWatchNum.setText("观看数: " + videoInfo.getPlayNum());
            mTvBoo.setText(videoInfo.getTreadNum());
            mTvPraiseNum.setText(videoInfo.getPraiseNum());
            // Unclaimed ("0") shows the offer in red; any other value shows it as already paid in
            // the theme color.
            if("0".equals(videoInfo.getIsGet())){
                mTvRewardNum.setText("奖励: ¥"+videoInfo.getPrice());
                mTvRewardNum.setTextColor(ContextCompat.getColor(this,R.color.red_fe));
            }else{
                mTvRewardNum.setText("已奖励: ¥"+videoInfo.getPrice());
                mTvRewardNum.setTextColor(ContextCompat.getColor(this,R.color.theme));
            }

            // An existing boo is shown as liked and the button is disabled so it cannot be sent
            // twice; otherwise it is only reset to not liked.
            if ("1".equals(videoInfo.getIsTread())) {
                mLikebuttonBoo.setLiked(true);
                mLikebuttonBoo.setEnabled(false);
            }else{
                mLikebuttonBoo.setLiked(false);
            }

            if ("1".equals(videoInfo.getIsPraise())) {
                mLikebuttonPraise.setLiked(true);
                mLikebuttonPraise.setEnabled(false);
            }else{
                mLikebuttonPraise.setLiked(false);
            }

            // The resume button shows only when the video allows sending one ("1").
            if ("1".equals(videoInfo.getIsSend())) {
                mTvSubmitResume.setVisibility(View.VISIBLE);
            } else {
                mTvSubmitResume.setVisibility(View.GONE);
            }

        }else if(tag==11){
            //领取收益
            videoInfo.setIsGet("1");
            if ("1".equals(type)) {
                player.setTitleTips("恭喜您获得"+"¥" + videoInfo.getPrice() + "奖励");
                mTvRewardNum.setText("已奖励: ¥"+videoInfo.getPrice());
                mTvRewardNum.setTextColor(ContextCompat.getColor(this,R.color.theme));
            } else if ("2".equals(type)) {
                showRedPacketDlg(1);
                mTvRewardNum.setText("已奖励: ¥"+videoInfo.getPrice());
                mTvRewardNum.setTextColor(ContextCompat.getColor(this,R.color.theme));
            } else if ("3".equals(type)) {
                showGoldDialog();
                mTvRewardNum.setText("已奖励: ¥"+videoInfo.getPrice());
                mTvRewardNum.setTextColor(ContextCompat.getColor(this,R.color.theme));
            }
        }else if(tag==12){
            // The shown count is the videoInfo value plus one, so "7" becomes "8"; videoInfo
            // itself is not updated, and disabling the button keeps the +1 from being applied
            // again. An empty count leaves the text as it was.
            if(isPraise){
                mLikebuttonPraise.setEnabled(false);
                if(!TextUtils.isEmpty(videoInfo.getPraiseNum())){
                    int praiseNum = Integer.parseInt(videoInfo.getPraiseNum());
                    mTvPraiseNum.setText(""+(praiseNum+1));
                }
            }else{
                mLikebuttonBoo.setEnabled(false);
                if(!TextUtils.isEmpty(videoInfo.getTreadNum())){
                    int treadNum=Integer.parseInt(videoInfo.getTreadNum());
                    mTvBoo.setText(""+(treadNum+1));
                }
            }
            
        }else if(tag==26){
            // Closes the progress dialog opened when the resume was sent.
            DialogUtils.cancle();
            ToastUtil.showToast(this,"简历投递成功",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Closes any progress dialog and shows the server's code string as the toast text.
        DialogUtils.cancle();
        ToastUtil.showToast(this,code,Toast.LENGTH_SHORT);
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        DialogUtils.cancle();
        // The generic network message is shown only when the callback carries error text.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(this, "网络错误", Toast.LENGTH_SHORT);
        }
    }
}
