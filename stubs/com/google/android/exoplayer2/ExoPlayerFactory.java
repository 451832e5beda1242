/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

	private ExoPlayerFactory() {
	}

	public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
		return new SimpleExoPlayer();
	}
}
