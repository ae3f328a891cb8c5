/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (not the library's code): the player's events the
 * app listens to. objects[0] is the title, objects[1] the player the event concerns.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** The video is ready and starts playing. */
    void onPrepared(String url, Object... objects);

    /** The fullscreen player was opened; objects[1] is the fullscreen player. */
    void onEnterFullscreen(String url, Object... objects);

    /** The fullscreen player was closed; objects[1] is the (non-fullscreen) player. */
    void onQuitFullscreen(String url, Object... objects);
}
