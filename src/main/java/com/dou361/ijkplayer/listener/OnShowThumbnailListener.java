package com.dou361.ijkplayer.listener;

/**
 * Receives the player's thumbnail view so that the caller can load the cover into it.
 */
public interface OnShowThumbnailListener {
    void onShowThumbnail(android.widget.ImageView ivThumbnail);
}
