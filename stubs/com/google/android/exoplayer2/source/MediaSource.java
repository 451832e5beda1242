/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public interface MediaSource {

	/** Opens the media and returns its data source, positioned at the start. */
	DataSource open() throws IOException;
}
