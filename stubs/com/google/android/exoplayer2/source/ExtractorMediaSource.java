/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/** Media at a URI, read through a data source of the given factory. */
public final class ExtractorMediaSource implements MediaSource {

	/** Told of load errors; nothing here calls it. */
	public interface EventListener {
	}

	private final Uri uri;
	private final DataSource.Factory dataSourceFactory;

	public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
			Handler eventHandler, EventListener eventListener) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	@Override
	public DataSource open() throws IOException {
		DataSource source = dataSourceFactory.createDataSource();
		source.open(uri);
		return source;
	}
}
