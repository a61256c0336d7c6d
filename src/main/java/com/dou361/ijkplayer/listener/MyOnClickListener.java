/*
 * Declares a single-method callback that hands its implementer an int position.
 */
package com.dou361.ijkplayer.listener;

public interface MyOnClickListener {
    public void ClickListener(int position);
}
