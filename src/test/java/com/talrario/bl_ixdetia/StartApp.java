package com.talrario.bl_ixdetia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.allatro.host.ApiServerFreshStart;
import com.allatro.host.Screen;
import com.talrario.bl_ixdetia.function.splash.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): boots the app as a new user does, on the API server stand-in filled from
 * its seed file, and prints each screen with its texts; the last screen is saved as target/start.png.
 * Not a test of its own (its name keeps it out of mvn test): mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The seed file can be swapped with -Dseed=path; otherwise the default stub seed is used.
        String seed = System.getProperty("seed", "stubs/com/allatro/stub/server/seed.json");
        // The server is restarted before the splash is built, so requests made on launch see
        // freshly seeded data.
        System.out.println("API server stand-in: " + ApiServerFreshStart.restart(seed).url() + " (seed " + seed + ")");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the system prompts for location and storage: the user allows them
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the splash through create, start and resume with the launcher intent, as a
        // home-screen tap would.
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show(screen);
        // The privacy dialog may be absent, so null and a dismissed dialog are both skipped.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("dialog: " + Screen.texts(privacy.getWindow().getDecorView()));
            privacy.findViewById(R.id.bt_yes).performClick();
            System.out.println("-> accepted the privacy policy");
        }
        // This advances the main looper clock 3 seconds, so tasks the splash posted with delays
        // run before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = Screen.next(app);
        screen = Screen.open(next);
        show(screen);
        // A screen without the skip button returns null here, and the guide step is not taken.
        if (screen.findViewById(R.id.ib_skip) != null) {
            screen.findViewById(R.id.ib_skip).performClick();
            System.out.println("-> skipped the guide");
            screen = Screen.open(Screen.next(app));
            show(screen);
        }
        File png = Screen.shot(screen, "target/start.png");
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("  texts: " + Screen.texts(screen.getWindow().getDecorView()));
    }
}
