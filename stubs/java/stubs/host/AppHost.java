// Stand-in for the device that runs the app (local runs): starts the backend stand-in, then the
// launcher activity under Robolectric; follows each activity the app opens and prints its visible texts.
// Run it with the README's start command; `mvn test` leaves it out (its name is no test's).
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synevel.project.AppTestRunner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendStub;

@RunWith(AppTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStub backend = BackendStub.start();
        try {
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("== " + type.getSimpleName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).create();
                Activity activity = controller.get();
                if (!activity.isFinishing()) {
                    controller.start().postCreate(null).resume().visible();
                }
                next = null;
                String shown = "";
                // A device keeps an activity running until it finishes or opens another one. Here
                // each activity gets at most about 8 seconds of wall-clock time, with the main
                // looper idled 100 ms of its own clock per step. If it starts nothing in that
                // time, next stays null and the run ends.
                for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(10);
                    StringBuilder texts = new StringBuilder();
                    collect(activity.getWindow().getDecorView(), texts);
                    if (!texts.toString().equals(shown)) {
                        shown = texts.toString();
                        System.out.println("   " + shown);
                    }
                    next = shadowOf(app).getNextStartedActivity();
                }
            }
        } finally {
            backend.stop();
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
