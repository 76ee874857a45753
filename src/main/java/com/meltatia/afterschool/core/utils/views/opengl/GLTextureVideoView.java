/*
 * Plays a video given as an AssetFileDescriptor, such as an opened raw resource. Only the byte
 * range the descriptor marks is read. Playback, state and scaling come from TextureVideoView.
 */
package com.meltatia.afterschool.core.utils.views.opengl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.meltatia.afterschool.core.utils.custom.LogUtils;
import com.meltatia.afterschool.core.utils.views.TextureVideoView;

import java.io.IOException;

/**
 * Video view for clips packed in the app's raw resources, opened from their file descriptor.
 */
public class GLTextureVideoView extends TextureVideoView {

    private static final String TAG = GLTextureVideoView.class.getSimpleName();

    public GLTextureVideoView(Context context) {
        super(context);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataSource(AssetFileDescriptor afd) {
        // This replaces any current player and clears a pending play, so call play() afterwards.
        MediaPlayer player = createPlayer();
        try {
            // The offset and length pick the clip out of the larger file the descriptor points
            // into.
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogUtils.logError(TAG, "Cannot open video: " + e.getMessage());
        }
    }
}
