/*
 * Image view acting as a like toggle that keeps a liked flag and shows the on or off icon for it.
 * setLiked changes only the flag and icon, without notifying anyone. A click flips the flag
 * through setLiked, then calls the listener's liked or unLiked according to the new state.
 */
package com.obrenia.sanliuser.view.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obrenia.sanliuser.R;

/**
 * 点赞/踩按钮: 点击在已赞(红)与未赞(灰)之间切换并通知监听; 禁用时点击无效
 */
public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean isLiked;
    private OnLikeListener likeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        // Listens to its own clicks, so a caller that sets another click listener replaces the
        // toggle.
        setOnClickListener(this);
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
        setImageResource(liked ? R.mipmap.ic_like_on : R.mipmap.ic_like_off);
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override
    public void onClick(View v) {
        // performClick still reaches here on a disabled view, so the state is checked here.
        if (!isEnabled()) {
            return;
        }
        // Flipped before notifying, so the listener already sees the new state through isLiked().
        setLiked(!isLiked);
        if (likeListener != null) {
            if (isLiked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }
}
