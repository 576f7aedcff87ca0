/*
 * Runs the app headless in one test method. DevServer serves the backend, and the session's
 * server-URL key routes ApiClient to it. The @Config qualifiers fix a 360x640 dp xhdpi screen, and
 * native graphics mode gives real pixels to draw. Output is taken from the decor view after a
 * fixed settling loop, and the server is stopped at the end.
 */
package com.zalrinex.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrinex.lite.data.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.utils.session.SessionUtils;
import devserver.DevServer;

/**
 * The README's start command (mvn -B -ntp test -Dtest=StartApp): the host's part only. It starts the
 * replacement server on a free loopback port with its data file, points the app's server setting at
 * it, starts the manifest's launcher activity after the Application, lets the network callbacks land,
 * then prints the screen's visible texts and saves target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Port 0 lets DevServer pick a free port and return it. The URL is stored before the
        // activity starts, so its first requests already go there.
        int port = DevServer.start(0, "stubs/devserver/seed.json");
        SessionUtils.putString(app, ApiClient.KEY_SERVER_URL, "http://127.0.0.1:" + port);

        // the host starts the manifest's content providers (Robolectric leaves them until first use)
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Acquiring and then closing a client for each authority is what makes each provider
            // start.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is resolved by name from the launch intent, so the test never names
        // it.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        // 150 rounds of idling with 20 ms sleeps, about 3 seconds, give background calls time to
        // post their results. There is no completion check.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + main.getName() + " on http://127.0.0.1:" + port);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Drawing the decor view into a bitmap of its laid-out size captures the screen, and
        // mkdirs creates the folder if it is missing.
        File png = new File("target/screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
        DevServer.stop(port);
    }

    private static void print(View view) {
        // Hidden views and views with no on-screen area are skipped along with their subtrees, so
        // only visible text is printed, depth first.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
