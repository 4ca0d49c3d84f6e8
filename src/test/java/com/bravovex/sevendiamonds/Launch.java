/*
 * Boots the app under Robolectric the way a device launch would. The splash activity starts, and
 * the main looper is advanced so its delayed hand-off runs. The main activity is then built from
 * the intent the splash started. The slot screen's four counters are printed, and its decor view
 * is drawn into a bitmap that is written out as a PNG.
 */
package com.bravovex.sevendiamonds;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the launcher in its host, Robolectric, as a device would, prints the slot
 * screen's counters and writes a screenshot to target/launch.png. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        // Gives every media source a 100 ms duration and no preparation delay, so the players the
        // activities create can load their sounds under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks posted within five seconds of looper time; if the splash's hand-off is
        // not among them, getNextStartedActivity has no intent to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Drains the tasks queued during setup so the counters hold their first shown values
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("bet: " + text(main, R.id.txt_bet) + ", credits: " + text(main, R.id.txt_credits)
                + ", winnings: " + text(main, R.id.txt_winnings) + ", free spins: " + text(main, R.id.tvFreeSpins));

        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Returns a counter's text, printing an empty TextView as "0".
     */
    private static String text(MainActivity main, int id) {
        String text = ((TextView) main.findViewById(id)).getText().toString();
        return text.isEmpty() ? "0" : text;
    }
}
