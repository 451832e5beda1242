/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

	interface Factory {
		DataSource createDataSource();
	}

	/** Opens the source at its start. */
	void open(Uri uri) throws IOException;

	/** Reads up to length bytes; returns how many, or -1 at the end. */
	int read(byte[] buffer, int offset, int length) throws IOException;

	void close() throws IOException;
}
