/*
 * Resolves the app's launch intent to an activity class, builds it through Robolectric's setup
 * lifecycle and drains the main looper. It then walks the content view tree depth first, printing
 * one line per visible view. Each line is indented two spaces per level and carries the view's id
 * name, text or image resource.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command: under Robolectric, finds the launcher activity that the app's manifest
 * declares, starts it and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest must declare a launcher activity, or there is no component to read a class
        // name from.
        String name = intent.getComponent().getClassName();
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // Runs tasks that setup posted to the main looper, so the printed tree reflects them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + name + " (" + app.getPackageName() + "); the screen shows:");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // The content root has no entry name worth printing, so it is left bare.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof ImageView) line.append(" image ").append(drawableName(view, ((ImageView) view).getDrawable()));
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children print in index order, each level two spaces deeper, e.g. "  FrameLayout".
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String drawableName(View view, Drawable drawable) {
        // A null drawable gives 0, and any id not above 0 prints "none".
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? view.getResources().getResourceEntryName(id) : "none";
    }
}
