package com.allatro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a person sees: the texts shown on a screen, a picture of it, and the screen that opens next. */
public final class Screen {
    private Screen() {}

    /** Starts the activity that an Intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        // The Intent must name its component. An implicit Intent has none, and getComponent() then
        // returns null.
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible. The idle then runs
        // what those steps posted to the main looper.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity that was started, waiting for ARouter's thread pool (see Await). */
    public static Intent next(Application app) throws InterruptedException {
        return Await.startedActivity(app, Duration.ofSeconds(10));
    }

    /** Text of the latest CustomCenterToast (a toast whose own view holds tv_content); toasts of other kinds are skipped. */
    public static String centerToast() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Goes newest first, so the latest matching toast wins. A toast without a custom view is
        // passed over.
        for (int k = shown.size() - 1; k >= 0; k--) {
            View content = shown.get(k).getView() == null ? null : shown.get(k).getView().findViewById(com.talrario.lib_project_common.R.id.tv_content);
            if (content instanceof TextView) {
                return ((TextView) content).getText().toString();
            }
        }
        // Null when no toast holding tv_content was shown.
        return null;
    }

    /** Every non-empty text that is shown on the screen, top to bottom. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown() is false if this view or any parent is hidden, so a hidden subtree adds
        // nothing.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Whitespace-only texts are dropped. Repeated texts are kept, in depth-first child
            // order.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The row at an adapter position, scrolled into view and laid out at phone size. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // the window's own layout pass runs first: at its smaller size a far row may end up below the fold
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // This is the same 720×1280 as shot(), so a row is laid out at the size it is drawn.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // The position must be laid out after this pass. Otherwise the holder is null and this
        // line throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws the window at phone size into a PNG (needs @GraphicsMode(NATIVE) to show real pixels). */
    public static File shot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The bitmap matches the layout: 720×1280 at 4 bytes per pixel is 3,686,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(path);
        // The path needs a parent directory. A bare file name has no parent here.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
