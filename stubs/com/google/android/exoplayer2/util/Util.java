/*
 * Stand-in (stubs/) for ExoPlayer r2.0, which no registry here serves: only what
 * BackgroundMusicService calls. It opens the stream but decodes and plays nothing.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {

	private Util() {
	}

	/** The app's name and version, with the Android release: "name/1.0 (Linux;Android 15)". */
	public static String getUserAgent(Context context, String applicationName) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch(Exception e) {
			version = "?";
		}
		return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
	}
}
