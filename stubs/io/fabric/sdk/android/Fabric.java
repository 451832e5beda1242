/*
 * Stand-in (stubs/) for the Fabric SDK, which no registry here serves: a crash-report service,
 * not rebuilt. Starting it does nothing more.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	public static Fabric with(Context context, Kit... kits) {
		return new Fabric();
	}
}
