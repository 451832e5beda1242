/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Makes data sources that read a URI with an HTTP GET. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
	private final String userAgent;

	public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
		this.userAgent = userAgent;
	}

	@Override
	public DataSource createDataSource() {
		return new DataSource() {
			private HttpURLConnection con;
			private InputStream in;

			@Override
			public void open(Uri uri) throws IOException {
				con = (HttpURLConnection)new URL(uri.toString()).openConnection();
				con.setRequestProperty("User-Agent", userAgent);
				con.setConnectTimeout(8000);
				con.setReadTimeout(8000);
				if(con.getResponseCode() / 100 != 2) {
					throw new IOException("HTTP " + con.getResponseCode() + " for " + uri);
				}
				in = con.getInputStream();
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				return in.read(buffer, offset, length);
			}

			@Override
			public void close() throws IOException {
				if(con != null) {
					con.disconnect();
				}
			}
		};
	}
}
