/*
 * Runs the main screen: a two-page pager of station lists (all stations on page 0, favourites on
 * page 1) filled from database cursors, plus a playback fragment, a banner ad, interstitial ads
 * and a countdown label for a timer end time kept in shared preferences. The pager adapter builds
 * each list fragment once and gives it callbacks that reload the other page's cursor when
 * favourites or their order change. The search box, page scrolling, play/pause and station
 * selection all call one interstitial helper, gated by the time of the last closed ad. Broadcasts
 * start or collapse the countdown label and refresh the playback UI. onDestroy unregisters the
 * receiver and nulls the label, which pending tick and animation callbacks check before touching
 * it.
 */
package ant.tallaLia;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ant.tallaLia.util.DbHelper;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import net.tallaLia.R;

public class DashboardActivity extends AppCompatActivity {
	
	/**
	 * Caches both list fragments in fields, so every getItem call returns the same instance; the
	 * search watcher and scroll listener rely on this when they reach the live page through
	 * getItem. The adapter is also the station-select callback for both pages.
	 */
	private class StationsFragmentAdapter extends FragmentStatePagerAdapter implements Runnable {

		private StationsFragment sf;
		private StationsFragment fsf;
		
		/**
		 * Runs after a favourite is toggled. When page 1 is current, page 0 is reloaded too. Page
		 * 1 is reloaded every time, and if its new cursor is empty (moveToFirst false) the pager
		 * returns to page 0. These reloads use the unfiltered queries, whatever is typed in the
		 * search box.
		 */
		private Runnable onFav = new Runnable() {
			
			@Override
			public void run() {
				int ci = pager.getCurrentItem();
				if(ci == 1) {
					StationsFragment sf = (StationsFragment)getItem(0);
					sf.setCursor(db.getAllWebradios());
					sf.update();
				}
				
				StationsFragment sf = (StationsFragment)getItem(1);
				Cursor c = db.getFavoriteWebradios();
				sf.setCursor(c);
				sf.update();
				
				if(!c.moveToFirst()) {
					pager.setCurrentItem(0);
				}
			}
		};
		
		/**
		 * Only the favourites page has an order, so only its cursor is reloaded.
		 */
		private Runnable onOrder = new Runnable() {
			
			@Override
			public void run() {
				
				StationsFragment sf = (StationsFragment)getItem(1);
				sf.setCursor(db.getFavoriteWebradios());
				sf.update();
			}
		};
		
		public StationsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			
			switch(pos)
			{
				case 0:
					
					// Built on the first call only; later calls return the cached fragment with
					// its cursor and callbacks already set.
					if(sf == null) {
						sf = new StationsFragment();
						sf.setCursor(db.getAllWebradios());
						sf.setOnStationSelect(this);
						sf.setOnFavoriteUpdate(onFav);
					}
					
					return sf;
					
				case 1:
					// Only the favourites page gets the order-change callback and the
					// setShowingFavs mode.
					if(fsf == null) {
						fsf = new StationsFragment();
						fsf.setCursor(db.getFavoriteWebradios());
						fsf.setOnStationSelect(this);
						fsf.setOnFavoriteUpdate(onFav);
						fsf.setOnOrderChange(onOrder);
						fsf.setShowingFavs();
					}
					
					
					
					return fsf;
			}
			
			// Not reached for the two positions that getCount reports.
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * The pages that the fragment manager brings back when the activity is recreated have no
		 * cursor or callbacks, so they are removed and getItem builds both pages again.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			for(Fragment f : getSupportFragmentManager().getFragments()) {
				if(f instanceof StationsFragment) t.remove(f);
			}
			// commitNow applies the removals at once, before the pager asks getItem for its pages
			// again.
			t.commitNow();
		}

		/**
		 * Station-select callback: refreshes the playback fragment, then asks for an interstitial.
		 */
		@Override
		public void run() {
			pbFrag.update();
			displayIntersticial();
		}
		
		
	}
	
	//~Variables
	
	private ViewPager pager;
	private PlaybackFragment pbFrag;
	private EditText search;
	private DbHelper db;
	
	//Ads
	private AdView mAdView;
	private InterstitialAd iAd;
	/**
	 * Time the last interstitial was closed. It stays null until a close happens, and null lets
	 * the first request through.
	 */
	private Calendar liAd;
	/**
	 * Minimum gap in milliseconds between an interstitial close and the next request.
	 */
	private static final int AD_THRESHOLD = 45 * 1000;
	
	/** Broadcast receiver */
	private BroadcastReceiver rec;
	
	/** Timer*/
	private TextView timer;
	/**
	 * Countdown that drives the label. startTimer cancels the previous one before creating
	 * another, so only one ticks at a time.
	 */
	private CountDownTimer ctt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dashboard);
		
		getSupportActionBar().hide();
		
		pager = (ViewPager)findViewById(R.id.pager);
		// The database must exist before the adapter is set, because getItem queries it when the
		// pager first asks for its pages.
		db = new DbHelper(this);
		
		pager.setAdapter(new StationsFragmentAdapter(getSupportFragmentManager()));
		
		Fabric.with(this, new Crashlytics());
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		timer = (TextView)findViewById(R.id.timer);
		
		//Playback fragment
		pbFrag = (PlaybackFragment)getSupportFragmentManager().findFragmentById(R.id.playback);
		
		//Text view
		search = (EditText) findViewById(R.id.search);
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				//Get current fragment
				Fragment f = ( (StationsFragmentAdapter)pager.getAdapter() ).getItem(pager.getCurrentItem());
				StationsFragment sf = (StationsFragment)f;
				
				int ci = pager.getCurrentItem();
				
				// Filters whichever page is current. Empty text reloads that page unfiltered;
				// otherwise the text goes to the filtered query, so typing on page 1 calls
				// getFavoriteWebradios with it.
				if(s.length() == 0) {
					if(ci == 0) sf.setCursor(db.getAllWebradios());
					else sf.setCursor(db.getFavoriteWebradios());
				}
				else {
					if(ci == 0) sf.setCursor(db.getAllWebradios(s.toString()));
					else sf.setCursor(db.getFavoriteWebradios(s.toString()));
				}
				
				sf.update();
			}
		});
		
		//Listen to pager state change
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {}
			
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				// Called on every scroll frame while page 1 is the leftmost visible page, so the
				// empty check and the ad request can repeat. An empty favourites cursor sends the
				// pager back to page 0 after 1.2 s.
				if(pos == 1) {
					Fragment f = ( (StationsFragmentAdapter)pager.getAdapter() ).getItem(1);
					StationsFragment sf = (StationsFragment)f;
					
					if(!sf.getCursor().moveToFirst()) {
						pager.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								pager.setCurrentItem(0);
							}
						}, 1200);
					}
					
					displayIntersticial();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		//Play / Pause  button
		pbFrag.setOnPlayPause(new Runnable() {
			
			@Override
			public void run() {
				
				// Only a press that leaves playback running asks for an interstitial.
				if(pbFrag.isPlaying()) {
					displayIntersticial();
				}
			}
		});
		
		 
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		        .build();
		
	     mAdView.loadAd(adRequest);
	    
	    // liAd is always null in a new activity, so this startup request passes the time gate.
	    displayIntersticial();
	    
	    bindReceiver();
	    
	    // Picks up a timer end time already stored in preferences, 2 s after creation.
	    timer.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// timer is null once the activity is destroyed within these 2 s.
				if(timer != null && startTimer()) showTimer();
			}
		}, 2000);
	}
	
	private void bindReceiver() {
		rec = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				
				if(act.equals("net.webradio.util.timer.started")) {
					// A timer set to none only hides the label.
					if(startTimer()) showTimer();
				}
				else if(act.equals("radio.playback.stop")) {
					// Stopping playback collapses the label.
					hideTimer();
				}
				else if(act.equals("playback_started")) {
					pbFrag.updateUI();
				}
				
			}
		};
		
		IntentFilter inf = new IntentFilter("net.webradio.util.timer.started");
		inf.addAction("radio.playback.stop");
		inf.addAction("playback_started");
		inf.addAction("net.webradio.alarm.added");
		registerReceiver(rec , inf);
	}
	
	private void showTimer() {
		
		// Measures at the parent's exact width with unlimited height to find the height the text
		// needs, since hideTimer may have left the layout height at 0.
		timer.measure(View.MeasureSpec.makeMeasureSpec(((View)timer.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
	              View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		// Grows the layout height from 0 to the measured height, asking for a new layout on each
		// frame.
		ValueAnimator va = ValueAnimator.ofInt(0,  timer.getMeasuredHeight());
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				android.view.ViewGroup.LayoutParams lp =timer.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				timer.requestLayout();
			}
		});
		va.start();
	}
	
	/**
	 * Returns true and starts a one-second countdown when timer_end_milli holds a future time. A
	 * missing (0), negative or past value cancels any countdown, collapses the label and returns
	 * false.
	 */
	private boolean startTimer() {
		
		//If any timer
		long milli = getSharedPreferences(getString(R.string.prefs), MODE_PRIVATE).getLong("timer_end_milli", 0);
		long cmilli = System.currentTimeMillis();
		
		//If no timer
		if(milli <= 0 || milli <= cmilli) {
			if(ctt != null) ctt.cancel();
			if(timer != null) hideTimer();
			return false;
		}
		
		if(ctt != null) {
			ctt.cancel();
		}
		
		// Counts down the remaining span, so an end time 90 000 ms from now first shows about
		// 00:01:30.
		ctt = new CountDownTimer(milli - cmilli, 1000) {
			
		     public void onTick(long millis) {
		    	 // Hours are taken whole, while minutes and seconds are taken modulo 60: 3 725 000
		    	 // ms gives 01:02:05.
		    	 final String hms = String.format("%02d:%02d:%02d",
								TimeUnit.MILLISECONDS.toHours(millis),
								TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
								TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));
		    	 
		    	 // timer is null after onDestroy, so a late tick cancels the countdown instead of
		    	 // touching the view.
		    	 if(timer == null) {
		    		 ctt.cancel();
		    		 return;
		    	 }
		    	 
		    	 runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						timer.setText(hms);
					}
				});
		    	 
		    	 
		     }

		     // Reaching the end time collapses the label.
		     public void onFinish() {
		    	 
		    	 if(timer == null) {
		    		 ctt.cancel();
		    		 return;
		    	 }
		    	 
		    	 runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideTimer();
					}
				});
	    	 }
	  }.start();
	  
		return true;
	}
	
	private void hideTimer() {
		// Starts from the current laid-out height, so on a label that is already hidden it
		// animates from 0 to 0.
		ValueAnimator va = ValueAnimator.ofInt(timer.getHeight(), 0);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Skips frames that run after onDestroy has nulled timer.
				if(timer == null) return;

				android.view.ViewGroup.LayoutParams lp =timer.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				timer.requestLayout();
			}
		});
		va.start();
	}
	
	private void displayIntersticial() {
		
		// Creates and loads a new interstitial only if no ad has been closed yet or at least 45
		// 000 ms have passed since the last close. For example, after a close at t=10 s, a call at
		// t=50 s does nothing and a call at t=55 s goes ahead.
		if (liAd == null || Calendar.getInstance().getTimeInMillis() - liAd.getTimeInMillis() >= AD_THRESHOLD) {
			iAd = new InterstitialAd(this);
			iAd.setAdUnitId(getString(R.string.interstitial_ad_favoriteActivity));
			
			AdRequest iAdRequest = new AdRequest.Builder().build();
			iAd.loadAd(iAdRequest);
			
			iAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// The ad is shown as soon as it finishes loading, because an interstitial can
					// only be shown once loaded.
					iAd.show();
				}
				
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					// The gap counts from when the ad closes, not from when it was requested or
					// shown.
					liAd = Calendar.getInstance();
				}
			});
		}

		
		
	}
	
	/**
	 * Ask user to whitelist the app
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestWhiteListingApp() {
		// If the app is not exempt from battery optimizations, a dialog offers to open the system
		// request; Cancel only dismisses it.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    	// isIgnoringBatteryOptimizations needs API 23, hence @TargetApi(Build.VERSION_CODES.M).
    	if(!pm.isIgnoringBatteryOptimizations(getPackageName())) {
    		
    		//Alert dialog
    		AlertDialog.Builder b = new AlertDialog.Builder(this);
    		b.setMessage(R.string.req_perm_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    				i.setData(Uri.parse(getPackageName()));
    				startActivity(i);
				}
			}).setNegativeButton(R.string.cancel, null).show();
    		
    		
    	}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner follows the activity lifecycle: paused here, resumed in onResume and
		// destroyed in onDestroy.
		mAdView.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mAdView.resume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Exceptions from unregisterReceiver are swallowed. timer is nulled only when
		// unregistering succeeds, and that null is what stops the later tick and animation
		// callbacks.
		try{unregisterReceiver(rec); timer = null;}catch(Exception e){}
		mAdView.destroy();
	}
}
