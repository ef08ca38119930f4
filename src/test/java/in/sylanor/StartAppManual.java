package in.sylanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the back-end replacement and the manifest's providers (Backend.start), launches the manifest's
 * LAUNCHER activity as Android would, follows the screens it opens by itself, then prints the texts of the screen it
 * reached and writes target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartAppManual
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppManual {

    @Test
    public void start() throws Exception {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Flow.launch(launch);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            Flow.idleUntil(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Flow.launch(next);
                end = System.currentTimeMillis() + 5000;
            }
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName() + "\n" + Flow.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
