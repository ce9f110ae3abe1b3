/*
 * Walks the app screen by screen: each launched activity is built and resumed, its main looper is
 * run, its visible non-empty texts are printed depth-first, and the activity it started becomes
 * the next screen.
 */
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/**
 * Starts the app in its host here, Robolectric: launches the manifest's launcher activity and
 * prints each screen that opens with its visible texts. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.boot();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops after ten screens or once a screen starts no activity, so screens that keep
        // starting each other cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the tasks posted to the main looper within five seconds of simulated time, so
            // delayed work can fill the views before they are read.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + type.getSimpleName() + ":" + texts);
            // Gives the first intent this activity started, or null if it started none, which ends
            // the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view hides its children too, so the whole branch is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out so that blank labels and fields add nothing to the printed
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
