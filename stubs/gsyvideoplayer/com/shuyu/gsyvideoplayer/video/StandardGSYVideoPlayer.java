/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not the library's code). A FrameLayout
 * that inflates getLayoutId() (by default the stand-in's video_layout_standard) and looks up the
 * views by the ids start, back, title, fullscreen, surface_container, thumb, layout_top and
 * lock_screen (each optional). Playback is plain android.widget.VideoView, added to
 * surface_container when the start button is first pressed: start plays, pauses and resumes, and
 * the state (mCurrentState, CURRENT_STATE_*) changes call updateStartImage(). The cover view shows
 * until the video is prepared and again when it ends. With setIsTouchWiget(true) a horizontal
 * drag over the video seeks. startWindowFullscreen puts a second player of the same class over the
 * activity's content, continuing from the same position; its back and fullscreen buttons close
 * it and hand the position back. Rotate-auto, lock-land, auto-full-with-size, full animation and
 * cache-with-play are kept as set but have no effect here.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected View mStartButton;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;

    private ImageView fullscreenButton;
    private ImageView backButton;
    private TextView titleTextView;
    private ViewGroup surfaceContainer;
    private ViewGroup thumbContainer;
    private View topContainer;
    private ImageView lockButton;
    private VideoView videoView;

    private String url;
    private String title = "";
    private boolean isTouchWiget = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean cacheWithPlay;
    private boolean locked;
    private int seekOnStart;
    private float downX;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    /** In a fullscreen player: the player it was opened from, and what to restore on close. */
    private StandardGSYVideoPlayer smallPlayer;
    private boolean addedFullscreenFlag;
    private boolean hidActionBar;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    private void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        titleTextView = findViewById(R.id.title);
        fullscreenButton = findViewById(R.id.fullscreen);
        surfaceContainer = findViewById(R.id.surface_container);
        thumbContainer = findViewById(R.id.thumb);
        topContainer = findViewById(R.id.layout_top);
        lockButton = findViewById(R.id.lock_screen);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStart();
                }
            });
        }
        if (lockButton != null) {
            lockButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLock(v);
                }
            });
        }
        updateStartImage();
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title == null ? "" : title;
        if (titleTextView != null) {
            titleTextView.setText(this.title);
        }
        return url != null;
    }

    public void setThumbImageView(View view) {
        if (thumbContainer == null || view == null) {
            return;
        }
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        if (lockButton != null) {
            lockButton.setVisibility(needLockFull && mIfCurrentIsFullscreen ? VISIBLE : GONE);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    /** Shows the start button's image for the current state. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        if (thumbContainer != null) {
            boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                    || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR;
            thumbContainer.setVisibility(showThumb ? VISIBLE : INVISIBLE);
        }
        updateStartImage();
    }

    private void clickStart() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                videoView.pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                videoView.start();
                setState(CURRENT_STATE_PLAYING);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlay();
                break;
        }
    }

    private void startPlay() {
        if (url == null || surfaceContainer == null) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (seekOnStart > 0) {
                        videoView.seekTo(seekOnStart);
                        seekOnStart = 0;
                    }
                    setState(CURRENT_STATE_PLAYING);
                    if (videoAllCallBack != null) {
                        videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(CURRENT_STATE_AUTO_COMPLETE);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(CURRENT_STATE_ERROR);
                    return true;
                }
            });
            videoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onVideoTouch(event);
                }
            });
            surfaceContainer.addView(videoView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }
        setState(CURRENT_STATE_PREPAREING);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private boolean onVideoTouch(MotionEvent event) {
        if (!isTouchWiget || locked || videoView == null
                || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
            return false;
        }
        // Only a horizontal drag is used here, and the seek happens once, on release. A vertical
        // drag does nothing, whereas the library changes volume or brightness with it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 20f) {
                int duration = videoView.getDuration();
                int target = videoView.getCurrentPosition() + (int) (duration * dx / getWidth());
                videoView.seekTo(Math.max(0, Math.min(duration, target)));
            }
        }
        return true;
    }

    private void toggleLock(View view) {
        locked = !locked;
        lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
        int controls = locked ? GONE : VISIBLE;
        if (mStartButton != null) {
            mStartButton.setVisibility(controls);
        }
        if (topContainer != null) {
            topContainer.setVisibility(controls);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setVisibility(controls);
        }
        if (lockClickListener != null) {
            lockClickListener.onClick(view, locked);
        }
    }

    /**
     * Opens a fullscreen player of the same class over the activity's content, continuing from
     * this player's position; hides the action bar and the status bar when asked.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            full = new StandardGSYVideoPlayer(activity, Boolean.TRUE);
        }
        boolean wasActive = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PREPAREING;
        int position = 0;
        if (videoView != null && wasActive) {
            position = videoView.getCurrentPosition();
            videoView.pause();
            setState(CURRENT_STATE_PAUSE);
        }
        full.smallPlayer = this;
        full.setUp(url, cacheWithPlay, title);
        full.setIsTouchWiget(isTouchWiget);
        full.setRotateViewAuto(rotateViewAuto);
        full.setLockLand(lockLand);
        full.setAutoFullWithSize(autoFullWithSize);
        full.setShowFullAnimation(showFullAnimation);
        full.setNeedLockFull(needLockFull);
        full.setVideoAllCallBack(videoAllCallBack);
        full.setLockClickListener(lockClickListener);
        full.seekOnStart = position;
        OnClickListener close = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StandardGSYVideoPlayer) v.getTag(R.id.fullscreen)).clearFullscreen();
            }
        };
        if (full.backButton != null) {
            full.backButton.setTag(R.id.fullscreen, full);
            full.backButton.setOnClickListener(close);
        }
        if (full.fullscreenButton != null) {
            full.fullscreenButton.setTag(R.id.fullscreen, full);
            full.fullscreenButton.setOnClickListener(close);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.addedFullscreenFlag = true;
        }
        if (actionBar) {
            full.hidActionBar = hideActionBar(activity, true);
        }
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (wasActive) {
            full.startPlay();
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** Closes this fullscreen player and lets the player it came from go on from its position. */
    private void clearFullscreen() {
        StandardGSYVideoPlayer small = smallPlayer;
        boolean wasPlaying = mCurrentState == CURRENT_STATE_PLAYING;
        int position = videoView != null ? videoView.getCurrentPosition() : 0;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (addedFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (hidActionBar) {
                hideActionBar(activity, false);
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (small == null) {
            return;
        }
        if (small.videoView != null && position > 0) {
            small.videoView.seekTo(position);
        }
        if (wasPlaying && small.videoView != null) {
            small.videoView.start();
            small.setState(CURRENT_STATE_PLAYING);
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(url, title, small);
        }
    }

    private static boolean hideActionBar(Activity activity, boolean hide) {
        if (activity instanceof android.support.v7.app.AppCompatActivity) {
            android.support.v7.app.ActionBar bar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (hide) {
                    bar.hide();
                } else {
                    bar.show();
                }
                return true;
            }
        }
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (hide) {
                bar.hide();
            } else {
                bar.show();
            }
            return true;
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
