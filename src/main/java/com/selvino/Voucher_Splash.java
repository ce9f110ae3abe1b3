/*
 * Shows a voucher image for two seconds and then opens Dashboard when prefs record a logged-in
 * user, or MainActivity otherwise. onCreate takes the image path from the intent or from saved
 * state, loads it with Picasso, and posts openNextScreen on a handler that onDestroy clears.
 */
package com.selvino;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Voucher_Splash extends Activity {
    SharedPreferences prefs;
    ImageView splashImageView;
    String imagePath = "";
    /**
     * Created with the activity on the main thread, so posted work runs there.
     */
    Handler splashHandler = new Handler();

    private void scheduleSplashEnd() {
        splashHandler.postDelayed(() -> {
            Voucher_Splash.this.openNextScreen();
        }, 2000L);
    }

    private void openNextScreen() {
        Intent intent;
        String loginStatus = PrefsHelper.getLoginStatus(this.prefs);

        // The check ignores case, so "true" and "TRUE" also count as logged in.
        if (loginStatus.equalsIgnoreCase("True")) {
            intent = new Intent(Voucher_Splash.this, Dashboard.class);
        } else {
            intent = new Intent(Voucher_Splash.this, MainActivity.class);
        }

        Voucher_Splash.this.startActivity(intent);
        // Finishing removes the splash so Back does not return to it.
        Voucher_Splash.this.finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.voucher_splashscreen);
        if (icicle == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras the path is null: Picasso loads nothing and the launch goes on.
            this.imagePath = extras == null ? null : extras.getString("imagepath");
        } else {
            // Recreation restores the path saved by onSaveInstanceState, so the image reloads and
            // the two-second delay starts over.
            this.imagePath = (String) icicle.getSerializable("imagepath");
        }
        this.splashImageView = (ImageView) findViewById(R.id.voucher_img);
        // A path that fails to load shows the launcher icon instead.
        Picasso.get()
                .load(this.imagePath)
                .error(R.mipmap.ic_launcher)
                .into(this.splashImageView);
        scheduleSplashEnd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagepath", this.imagePath);
    }

    @Override
    protected void onDestroy() {
        // A splash closed or recreated within the delay does not open the next screen.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
