/*
 * Receives a broadcast and stops the background music service, whatever action or extras the
 * incoming intent carries.
 */
package ant.tallaLia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ant.tallaLia.service.BackgroundMusicService;

public class PlaybackStopReceiver extends BroadcastReceiver 
{
	public static final String STOP_PLAYBACK = "radio.playback.stop";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// An explicit intent that names the service class, so stopService targets exactly that
		// service.
		Intent mediaServiceIntent = new Intent(context, BackgroundMusicService.class);
		context.stopService(mediaServiceIntent);
	}
}
