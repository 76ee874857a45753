/*
 * Plays one video through a MediaPlayer that renders onto this TextureView's surface.
 * setDataSource builds a fresh player with createPlayer and prepares it asynchronously. The
 * prepared callback marks it ready, tells the listener, and starts playback if play() was asked
 * for in the meantime. The surface is attached to the current player by whichever happens second,
 * player creation or the SurfaceTexture becoming available. The playback controls share the
 * prepared and playRequested flags, so a request made before preparation is remembered rather than
 * sent. Video size reports and view size changes both feed updateTransform, which applies the
 * scale type.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.IOException;

/**
 * TextureView that plays one video with a MediaPlayer. play() may be called before the video is
 * prepared; playback then starts as soon as it is.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = TextureVideoView.class.getSimpleName();

    /**
     * FIT_XY leaves the video stretched to the view; CENTER_CROP keeps its aspect ratio, fills the
     * view and crops the overflow.
     */
    public enum ScaleType {
        FIT_XY, CENTER_CROP
    }

    public interface VideoStateListener {
        void onVideoReady();
        void onVideoEnded();
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private VideoStateListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    /**
     * Kept here so a player created later is given the same setting.
     */
    private boolean looping;
    /**
     * True only from onPrepared until stop, reset, release or the next createPlayer; start, pause
     * and stop are sent to the player only while it is true.
     */
    private boolean prepared;
    /**
     * The last wish from play or pause, read when preparation finishes.
     */
    private boolean playRequested;
    /**
     * Zero until the player reports a size, which keeps updateTransform from running.
     */
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own SurfaceTexture to hand the surface to the player.
        setSurfaceTextureListener(this);
    }

    public void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Null before the first data source and after release.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * On an error the new player stays unprepared, so a pending play() does not start it.
     */
    public void setDataSource(String path) {
        MediaPlayer player = createPlayer();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtils.logError(TAG, "Cannot open video " + path + ": " + e.getMessage());
        }
    }

    /**
     * Replaces any current player with a new one bound to this view's surface. The caller sets its
     * data source and calls prepareAsync.
     */
    protected MediaPlayer createPlayer() {
        // Because release clears playRequested, call play() after setDataSource for the new video
        // to start on its own.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        // Without a surface yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onVideoReady();
                }
                // Starts a play() that came in before preparation finished.
                if (playRequested) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                updateTransform();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onVideoEnded();
                }
            }
        });
        return mediaPlayer;
    }

    public void play() {
        playRequested = true;
        // Before preparation this only records the request; while the video is already playing it
        // does nothing.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playRequested = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * After stop the video has to be given a data source again before it can play.
     */
    public void stop() {
        playRequested = false;
        // Clearing prepared means later play() calls only record the request, until a new data
        // source is prepared.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
    }

    public void release() {
        playRequested = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns the player to its idle state, keeping it for a new data source.
     */
    public void reset() {
        playRequested = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The crop depends on the view's size, so it is recomputed here as well as on video size
        // changes.
        updateTransform();
    }

    /**
     * A TextureView stretches the video to its own size. CENTER_CROP scales it back to the video's
     * aspect ratio so that it covers the view, cutting off the overflow around the center.
     */
    private void updateTransform() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP) {
            // View 1080x1920, video 1920x1080: scale = max(0.5625, 1.778) = 1.778, so sx = 3.16
            // and sy = 1.0, widening the stretched frame to about 3413 px around the center.
            float scale = Math.max((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
            float sx = videoWidth * scale / viewWidth;
            float sy = videoHeight * scale / viewHeight;
            matrix.setScale(sx, sy, viewWidth / 2f, viewHeight / 2f);
        }
        // FIT_XY sets the identity matrix, which also undoes an earlier crop.
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the surface is released, so it no longer renders into
            // it.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
