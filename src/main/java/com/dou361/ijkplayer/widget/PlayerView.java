package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.MyOnClickListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.listener.OnVideoEndListener;
import com.obrenia.sanliuser.R;

import java.util.List;

/**
 * Video player built on the player_* views of the screen's own layout, playing in Android's
 * VideoView. The top bar's share buttons report 1 to 4 and a clickable title tip reports 5 to the
 * MyOnClickListener set for that number; the end of the video is told to the OnVideoEndListener.
 * Every setter returns the player so that calls can be chained.
 */
public class PlayerView implements View.OnClickListener {
    private View player_box;
    private VideoView video_view;
    private ImageView iv_thumbnail;
    private ImageView iv_center_play;
    private ImageView iv_play;
    private View top_bar;
    private View bottom_bar;
    private TextView tv_title;
    private TextView tv_tips;
    /**
     * The box's portrait height, restored when the screen turns back from landscape.
     */
    private int boxHeight;
    private MyOnClickListener[] listeners = new MyOnClickListener[6];
    private OnVideoEndListener endListener;

    public PlayerView(Activity activity, View rootView) {
        player_box = rootView.findViewById(R.id.player_box);
        video_view = (VideoView) rootView.findViewById(R.id.player_video);
        iv_thumbnail = (ImageView) rootView.findViewById(R.id.player_thumbnail);
        iv_center_play = (ImageView) rootView.findViewById(R.id.player_center_play);
        iv_play = (ImageView) rootView.findViewById(R.id.player_play);
        top_bar = rootView.findViewById(R.id.player_top_bar);
        bottom_bar = rootView.findViewById(R.id.player_bottom_bar);
        tv_title = (TextView) rootView.findViewById(R.id.player_title);
        tv_tips = (TextView) rootView.findViewById(R.id.player_title_tips);
        boxHeight = player_box.getLayoutParams().height;
        iv_play.setOnClickListener(this);
        iv_center_play.setOnClickListener(this);
        rootView.findViewById(R.id.player_share_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.player_share_moment).setOnClickListener(this);
        rootView.findViewById(R.id.player_share_qzone).setOnClickListener(this);
        rootView.findViewById(R.id.player_share_weibo).setOnClickListener(this);
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setImageResource(R.mipmap.ic_player_play);
                if (endListener != null) {
                    endListener.onPlayEndVideListener();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_play || id == R.id.player_center_play) {
            if (video_view.isPlaying()) {
                onPause();
            } else {
                startPlay();
            }
        } else if (id == R.id.player_share_wechat) {
            report(1);
        } else if (id == R.id.player_share_moment) {
            report(2);
        } else if (id == R.id.player_share_qzone) {
            report(3);
        } else if (id == R.id.player_share_weibo) {
            report(4);
        } else if (id == R.id.player_title_tips) {
            report(5);
        }
    }

    private void report(int tag) {
        if (listeners[tag] != null) {
            listeners[tag].ClickListener(tag);
        }
    }

    public PlayerView setPlaySource(String url) {
        video_view.setVideoPath(url);
        return this;
    }

    /**
     * Plays the first stream of the list; a null or empty list changes nothing.
     */
    public PlayerView setPlaySource(List<VideoijkBean> list) {
        if (list != null && list.size() > 0) {
            setPlaySource(list.get(0).getUrl());
        }
        return this;
    }

    public PlayerView setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        listener.onShowThumbnail(iv_thumbnail);
        return this;
    }

    public PlayerView startPlay() {
        iv_thumbnail.setVisibility(View.GONE);
        iv_center_play.setVisibility(View.GONE);
        video_view.start();
        iv_play.setImageResource(R.mipmap.ic_player_pause);
        return this;
    }

    /**
     * tag 1 to 4 are the share buttons (微信, 朋友圈, QQ空间, 微博) and 5 the title tip.
     */
    public PlayerView setMyOnClickListener(MyOnClickListener listener, int tag) {
        listeners[tag] = listener;
        return this;
    }

    /**
     * Called when the video has played to its end.
     */
    public PlayerView setVideoEndOnClick(OnVideoEndListener listener) {
        endListener = listener;
        return this;
    }

    public PlayerView setTitleTips(String tips) {
        tv_tips.setText(tips);
        return this;
    }

    public PlayerView hideTitleTips(boolean isHide) {
        tv_tips.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * An enabled tip is clickable and reports 5; a disabled one ignores clicks.
     */
    public PlayerView EnabledTitleTips(boolean isEnabled) {
        tv_tips.setOnClickListener(isEnabled ? this : null);
        tv_tips.setClickable(isEnabled);
        return this;
    }

    public PlayerView hideHideTopBar(boolean isHide) {
        top_bar.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    public PlayerView hideBottonBar(boolean isHide) {
        bottom_bar.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    public PlayerView hideCenterPlayer(boolean isHide) {
        iv_center_play.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The player has one stream, keeps the video's aspect, and has neither touch gestures nor a
     * progress bar, so hideSteam, setScaleType, forbidTouch and setProcessDurationOrientation
     * change nothing.
     */
    public PlayerView hideSteam(boolean isHide) {
        return this;
    }

    public PlayerView setScaleType(int showType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbidTouch) {
        return this;
    }

    public PlayerView setProcessDurationOrientation(int portrait) {
        return this;
    }

    public void onPause() {
        video_view.pause();
        iv_play.setImageResource(R.mipmap.ic_player_play);
    }

    /**
     * Playback stays paused until the play button is pressed.
     */
    public void onResume() {
    }

    public void onDestroy() {
        video_view.stopPlayback();
    }

    /**
     * In landscape the box fills the screen; in portrait it takes back its own height.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = player_box.getLayoutParams();
        params.height = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? ViewGroup.LayoutParams.MATCH_PARENT : boxHeight;
        player_box.setLayoutParams(params);
    }

    /**
     * The player has no full-screen mode of its own, so it never consumes the back key.
     */
    public boolean onBackPressed() {
        return false;
    }
}
