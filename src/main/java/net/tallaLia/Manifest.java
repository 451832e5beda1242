package net.tallaLia;

/**
 * <p>Diese Klasse macht die requiered permissions verfügbar</p>
 */
public final class Manifest
{
	/**
	 * Nested name mirrors android.Manifest.permission, so callers write
	 * Manifest.permission.MEDIA_CONTENT_CONTROL.
	 */
	public static final class permission
	{
		/**
		 * Allows an application to control tracks and playback metadata on and across any application.
		 */
		public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
	}
}
