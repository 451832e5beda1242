/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;

	interface EventListener {
		void onLoadingChanged(boolean isLoading);
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
		void onTimelineChanged(Timeline timeline, Object manifest);
		void onPlayerError(ExoPlaybackException error);
		void onPositionDiscontinuity();
	}

	void addListener(EventListener listener);
	void prepare(MediaSource mediaSource);
	void setPlayWhenReady(boolean playWhenReady);
	boolean isLoading();
	int getPlaybackState();
	void stop();
	void release();
}
