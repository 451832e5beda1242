/*
 * A popup for the more button, built from the more_options layout. The popup registers itself as
 * the click handler of every option view and sends each click to the listener method that matches
 * the view's id. A listener can be set at any time; clicks that arrive while none is set are
 * dropped.
 */
package ant.tallaLia;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.tallaLia.R;

/**
 * Popup of the more button: one view per option, each calling its method of the listener.
 */
public class MoreOptionsDialog extends PopupWindow implements View.OnClickListener {
	/**
	 * Every id here must exist in the more_options layout, or findViewById returns null and the
	 * constructor throws. Each id also needs a matching case in onClick.
	 */
	private static final int[] OPTION_IDS = new int[] {
		R.id.more_alarm, R.id.more_timer, R.id.more_feedback,
		R.id.more_review, R.id.more_share, R.id.more_apps
	};

	private MoreOptionsListener listener;

	public MoreOptionsDialog(Context ctx) {
		// The popup takes the size of its content.
		super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View v = LayoutInflater.from(ctx).inflate(R.layout.more_options, null);
		setContentView(v);
		setAnimationStyle(R.style.MoreDialogAnim);
		setOutsideTouchable(true);
		// setOutsideTouchable only dismisses the popup when a background drawable is set.
		setBackgroundDrawable(new ColorDrawable());

		// One handler, this popup, serves every option, and onClick tells the options apart by
		// view id.
		for(int id : OPTION_IDS) {
			v.findViewById(id).setOnClickListener(this);
		}
	}

	public void setMoreOptionsListener(MoreOptionsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, a click does nothing.
		if(listener == null) {
			return;
		}

		// A view id with no case here is ignored.
		switch(v.getId()) {
		case R.id.more_alarm:
			listener.onAlarm();
			break;
		case R.id.more_timer:
			listener.onTimer();
			break;
		case R.id.more_feedback:
			listener.onFeedback();
			break;
		case R.id.more_review:
			listener.onReview();
			break;
		case R.id.more_share:
			listener.onShare();
			break;
		case R.id.more_apps:
			listener.onApps();
			break;
		}
	}

	/**
	 * One method for each option view, called from onClick.
	 */
	public interface MoreOptionsListener {
		public void onAlarm();
		public void onTimer();
		public void onFeedback();
		public void onReview();
		public void onShare();
		public void onApps();
	}
}
