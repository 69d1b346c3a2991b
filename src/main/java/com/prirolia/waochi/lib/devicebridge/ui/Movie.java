/*
 * Plays a video in a VideoView over the game and tells native code when it is done. show hands a
 * new instance to startOnUiThread, which drops it while another Movie is open. startUI sets both
 * listeners before it sets the URI and starts playback. The end of the movie and the return button
 * both lead to _endUI. endSubView lets only the first through, so the callback runs once.
 */
package com.prirolia.waochi.lib.devicebridge.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.prirolia.waochi.R;
import com.prirolia.waochi.lib.devicebridge.DeviceBridge;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeSubViewAbstract;

/**
 * A movie player over the game. The return button or the end of the movie closes it and calls
 * DeviceBridge.viewInnerMovieViewCallback on the GL thread.
 */
public class Movie extends DeviceBridgeSubViewAbstract {

    private final String _url;

    private Movie(String url) {
        _url = url;
    }

    public static int show(final String url) {
        startOnUiThread(new Movie(url));
        return 0;
    }

    @Override
    public void startUI() {
        View view = addSubView(R.layout.game_movie_layout);
        final VideoView videoView = (VideoView) view.findViewById(R.id.game_movie_layout_movie);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                _endUI(videoView);
            }
        });
        view.findViewById(R.id.game_movie_layout_btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _endUI(videoView);
            }
        });
        videoView.setVideoURI(Uri.parse(_url));
        videoView.start();
    }

    private void _endUI(VideoView videoView) {
        // If both completion and the return button fire, stopPlayback runs twice but the second
        // endSubView returns at once.
        videoView.stopPlayback();
        endSubView(new Runnable() {
            @Override
            public void run() {
                DeviceBridge.viewInnerMovieViewCallback();
            }
        });
    }
}
