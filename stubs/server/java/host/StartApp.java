// Not a test: the start command's host. It stands in for the device: it runs the content server stand-in,
// launches the app's launcher activity (SplashScreenActivity) under Robolectric as a user starts the app, taps
// the choices a user taps and writes a PNG of each screen it reaches under target/screens/ (native graphics).
// Run it with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.EvvaVan.HindiSongsLyrics.Activity.SplashScreenActivity;
import com.EvvaVan.HindiSongsLyrics.R;

import contentserver.ContentServer;
import musicplayer.util.MusicHelperTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        ContentServer.ensureRunning();
        // The device's songs: the MediaStore stand-in of the music tests.
        Robolectric.setupContentProvider(MusicHelperTest.MediaStoreProvider.class, "media");
        screens.mkdirs();
        SplashScreenActivity splash = launch();
        shot(splash, "1-splash");
        run(() -> splash.findViewById(R.id.btn_home_lyrics) != null);
        shot(splash, "2-home");

        Activity lyrics = choose(splash, R.id.btn_home_lyrics);
        run(() -> {
            ListView movies = lyrics.findViewById(R.id.listView);
            return movies.getAdapter() != null && movies.getAdapter().getCount() > 0;
        });
        shot(lyrics, "3-lyrics");

        SplashScreenActivity again = launch();
        run(() -> again.findViewById(R.id.btn_home_music) != null);
        shot(choose(again, R.id.btn_home_music), "4-music");
    }

    private SplashScreenActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    /** Taps the choice and starts the activity it asks for. */
    private Activity choose(Activity home, int button) throws Exception {
        home.findViewById(button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        run(() -> true);
        return activity;
    }

    /** Lets time pass on the main looper (answers of the server arrive there) until the screen is ready. */
    private static void run(Callable<Boolean> ready) throws Exception {
        for (int i = 0; i < 10 || (i < 300 && !ready.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!ready.call()) {
            throw new IllegalStateException("the screen did not get ready");
        }
    }

    private void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + new File(screens, name + ".png"));
    }
}
