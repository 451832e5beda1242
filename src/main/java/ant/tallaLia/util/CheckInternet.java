package ant.tallaLia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternet {
	private Context ctx;

	public CheckInternet(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * True when the active network is connected; false without an active network.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
