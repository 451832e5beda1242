package ant.tallaLia.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Fonts shipped in the app's assets. Each typeface is loaded once and then reused.
 */
public enum Font {
	RALEWAY_MEDIUM("fonts/Raleway-Medium.ttf");

	private final String path;
	private Typeface typeface;

	Font(String path) {
		this.path = path;
	}

	public void apply(Context ctx, TextView tv) {
		if(typeface == null) {
			typeface = Typeface.createFromAsset(ctx.getAssets(), path);
		}
		tv.setTypeface(typeface);
	}
}
