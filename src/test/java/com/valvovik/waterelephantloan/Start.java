/*
 * Starts the stub loan server, launches MainActivity under Robolectric with native graphics, and
 * lets the main looper run for about three seconds. It then prints the text of every visible
 * TextView, lays the window out at 720 by 1280 pixels, and writes that frame to target/start.png.
 */
package com.valvovik.waterelephantloan;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvovik.waterelephantloan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.LoanServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The start (mvn test -Dtest=Start): Robolectric, the app's host here, starts the launcher as Android would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        LoanServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of idling the main looper with a 100 ms sleep between them give about
        // three seconds in which work that finishes off the main thread and posts back to it gets
        // handled before anything is read.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // Exact measure specs force the whole tree to 720 by 1280, so the layout matches the
        // bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Prints depth-first and skips any view that is not VISIBLE, together with its whole subtree.
     * Buttons and other TextView subclasses print as well, and empty texts are left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
