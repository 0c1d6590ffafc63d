package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** The player's eyes and fingers on a dialog or screen made of views: finds views by their text, lists the texts shown. */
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

    /** The n-th (from 1) shown text box under root. */
    public static EditText box(View root, int n) {
        java.util.ArrayList<EditText> boxes = new java.util.ArrayList<>();
        boxes(root, boxes);
        EditText box = boxes.get(n - 1);
        box.requestFocus();
        return box;
    }

    private static void boxes(View v, java.util.List<EditText> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof EditText) {
            out.add((EditText) v);
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                boxes(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts shown under root, joined by " | " (a box shows its text, or its hint in brackets). */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : t.getText().toString();
            if (!s.isEmpty()) {
                out.append(out.length() > 0 ? " | " : "").append(s.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
