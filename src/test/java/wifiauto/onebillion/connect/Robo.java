package wifiauto.onebillion.connect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Helpers for driving the app under Robolectric. */
final class Robo {
    private Robo() {
    }

    /** Runs the main looper until a condition holds, as replies from Volley's threads arrive there. */
    static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view in the tree under root that matches, or null. */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
