/*
 * Callback from LikeButton after a click, telling which button it was and whether it just became
 * liked or unliked.
 */
package com.obrenia.sanliuser.view.likebutton;

/**
 * LikeButton 点击后的回调
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
