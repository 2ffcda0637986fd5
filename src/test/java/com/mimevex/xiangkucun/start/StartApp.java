package com.mimevex.xiangkucun.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.mimevex.xiangkucun.BaseApplication;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.SplashActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import xkcserver.XkcServer;

/**
 * The app's start (README, "Start"): the server replacement, then the app from its manifest under Robolectric:
 * the launcher SplashActivity, its terms agreed to, the ad's countdown run on to MainActivity. Each screen
 * reached is saved as target/start-N-NAME.png (native graphics) and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test public void start() throws Exception {
        System.out.println("server: " + XkcServer.ensureStarted());
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        SplashActivity splash = Start.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        screen(terms.getWindow().getDecorView(), "1-terms");  // a dialog draws in its own window

        Start.tap(terms.findViewById(R.id.buttonAgree));
        ImageView ad = splash.findViewById(R.id.ivAD);
        assertTrue(Start.until(() -> ad.isShown() && ad.getDrawable() != null, 10000));
        ad.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));  // starts the picture's fade-in
        Start.until(() -> false, 200);
        screen(splash.getWindow().getDecorView(), "2-splash");

        assertTrue(Start.until(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
        MainActivity main = Start.open(Start.started(splash));
        Start.until(() -> false, 3000);  // the home page loads meanwhile
        View home = main.getWindow().getDecorView();
        home.draw(new Canvas(Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888)));  // starts the pictures' cross-fades (600 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));  // and lets them run past their end, as an eye would
        screen(home, "3-main");
        Start.closeAll();
    }

    private static void screen(View v, String name) throws IOException {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        String file = "target/start-" + name + ".png";
        try (FileOutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("== " + name + ": " + file);
        texts(v);
    }

    private static void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("   " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
    }
}
