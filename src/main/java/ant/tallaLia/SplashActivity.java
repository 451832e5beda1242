package ant.tallaLia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import net.tallaLia.R;

/**
 * Splash screen
 */
public class SplashActivity extends Activity {
    private static int SPLASH_TIME_OUT = 1500;

    // Request permission
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The permission request code, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Called when the activity is starting.
     * @param savedInstanceState Previous state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Opens the dashboard at once and finishes the splash.
        move();

    }

    /**
     * Move to next activity and finish this one
     */
    private void move() {
        Intent i = new Intent(SplashActivity.this, DashboardActivity.class);
        startActivity(i);

        finish();
    }

    /**
     * Check if given permission have been granted
     * @return Boolean
     */
    private boolean requestPermission() {
        // Returns true only if every entry in PERMS is already granted. Otherwise it requests all
        // of them, returns false, and the answer arrives in onRequestPermissionsResult.
        for (String p : PERMS) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMS, PERMISSION_REQUEST);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case PERMISSION_REQUEST:
                // Any denied entry stops here. A length mismatch, such as an empty array from a
                // cancelled request, still falls through to move.
                if(grantResults.length == PERMS.length) {
                    for(int p : grantResults)
                        if(p != PackageManager.PERMISSION_GRANTED)
                            return; // no move since no permission
                }

            // The case above falls through to here on purpose.
            default:
                move();
                return;
        }
    }
}
