/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * prepare() opens the source on a background thread. Once its first bytes arrive the player is
 * ready; a source that can't be opened or read is an error, and the player goes idle. Listeners
 * hear of both on the main thread.
 */
public class SimpleExoPlayer implements ExoPlayer {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();
	private volatile int state = STATE_IDLE;
	private volatile boolean loading;
	private boolean playWhenReady;
	/** The load in progress. stop() clears it, so what an older load reports later is dropped. */
	private volatile Load load;

	SimpleExoPlayer() {
	}

	@Override
	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	@Override
	public void prepare(MediaSource mediaSource) {
		stop();
		load = new Load(mediaSource);
		loading = true;
		setState(STATE_BUFFERING);
		load.start();
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	@Override
	public boolean isLoading() {
		return loading;
	}

	@Override
	public int getPlaybackState() {
		return state;
	}

	/** Closes the stream and goes idle. */
	@Override
	public void stop() {
		Load l = load;
		load = null;
		if(l != null) {
			l.close();
		}
		loading = false;
		setState(STATE_IDLE);
	}

	@Override
	public void release() {
		stop();
		listeners.clear();
	}

	private void setState(int newState) {
		if(state != newState) {
			state = newState;
			for(EventListener l : listeners) {
				l.onPlayerStateChanged(playWhenReady, newState);
			}
		}
	}

	private class Load extends Thread {
		private final MediaSource mediaSource;
		private volatile DataSource source;

		Load(MediaSource mediaSource) {
			this.mediaSource = mediaSource;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				source = mediaSource.open();
				if(load != this) {
					close();
					return;
				}
				if(source.read(new byte[4096], 0, 4096) < 0) {
					throw new EOFException("The stream is empty");
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(load == Load.this) {
							loading = false;
							setState(STATE_READY);
						}
					}
				});
			} catch(final IOException e) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(load == Load.this) {
							load = null;
							loading = false;
							setState(STATE_IDLE);
							for(EventListener l : listeners) {
								l.onPlayerError(new ExoPlaybackException(e));
							}
						}
					}
				});
			}
		}

		void close() {
			DataSource s = source;
			if(s != null) {
				try {
					s.close();
				} catch(IOException e) {
				}
			}
		}
	}
}
