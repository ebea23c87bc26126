/*
 * Boots the launcher screen under Robolectric with native graphics on a fixed 360x640 dp xhdpi
 * screen. It waits for network work and banner images, then renders the window to a PNG and prints
 * the visible texts. The local ApiServer setup comes from AppTestCase, so the screen is filled
 * from that server's answers.
 */
package com.quavalor.hbjt.transportation;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavalor.hbjt.transportation.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: Robolectric creates MyApplication and the launcher MainActivity as a phone
 * would, with the API stand-in up; the home screen goes to target/home.png and its texts to the
 * console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Picasso fetches the banner pictures on its own threads and hands them over in batches
        // 200 ms apart: let a little time pass, well short of the banner's 10 s switch.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the whole window is drawn at its own
        // pixel size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect. The path is relative to the
            // working directory, and the target folder must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen (target/home.png):");
        // Only the first child of R.id.drawer and what lies under it is walked.
        printTexts(((ViewGroup) activity.findViewById(R.id.drawer)).getChildAt(0));
    }

    private static void printTexts(View view) {
        // Skips hidden subtrees, whether INVISIBLE or GONE, so only what is shown gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed as a leaf; buttons are TextViews, so their labels print
        // too. Empty TextViews and other views that are not groups print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
