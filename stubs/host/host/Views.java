package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The player's eyes and fingers on a dialog or screen made of views: finds views by their text or kind, lists the texts shown. */
public final class Views {
    /** The first shown view whose text (or, for a box, hint) is text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            TextView t = (TextView) root;
            CharSequence hint = t.getHint();
            if (text.equals(t.getText().toString()) || (t instanceof EditText && hint != null && text.equals(hint.toString()))) {
                return t;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views of the kind under root, in order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        all(root, type, found);
        return found;
    }

    private static <T extends View> void all(View v, Class<T> type, List<T> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The n-th (from 1) shown text box under root. */
    public static EditText box(View root, int n) {
        EditText box = all(root, EditText.class).get(n - 1);
        box.requestFocus();
        return box;
    }

    /** The texts shown under root, joined by " | " (a box shows its text, or its hint in brackets). */
    public static String texts(View root) {
        return texts(root, false);
    }

    /**
     * The texts shown under root; with at, a button (or another view that takes clicks, by its
     * kind when it shows no text) also tells its centre on the screen, to tap.
     */
    public static String texts(View root, boolean at) {
        StringBuilder out = new StringBuilder();
        collect(root, at, out);
        return out.toString();
    }

    private static void collect(View v, boolean at, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String s = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            s = t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : t.getText().toString();
        }
        boolean tap = at && v.getWidth() >= 10 && (v instanceof Button || v.isClickable() && !(v instanceof TextView));
        if (tap && s.isEmpty()) {
            s = v instanceof Button ? "button" : v.getClass().getSimpleName();
        }
        if (!s.isEmpty()) {
            out.append(out.length() > 0 ? " | " : "").append(s.replace('\n', ' '));
        }
        if (tap) {
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            out.append(" @").append(xy[0] + v.getWidth() / 2).append(',').append(xy[1] + v.getHeight() / 2);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), at, out);
        }
    }
}
