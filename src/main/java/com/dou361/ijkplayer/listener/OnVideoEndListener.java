/*
 * Declares a callback with one method that takes no arguments and returns nothing.
 */
package com.dou361.ijkplayer.listener;

public interface OnVideoEndListener {
   void onPlayEndVideListener();
}
