// Stand-in for everythingmanager's FontManager: a small working replacement written for this project from its callers.
package ir.atitec.everythingmanager.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Loads a font from the app's assets and puts it on views. The font is named by a string resource
 * whose value is the asset path (e.g. "fonts/IRANSans.ttf"). init() must run first (App.onCreate).
 */
public class FontManager {
    private static Context context;
    private static int defaultFontRes;
    private static final HashMap<Integer, FontManager> managers = new HashMap<>();

    private final Typeface typeface;

    private FontManager(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Keeps the application context and makes the font of fontPathRes the one instance() returns.
     */
    public static void init(Context context, int fontPathRes) {
        FontManager.context = context.getApplicationContext();
        defaultFontRes = fontPathRes;
        instance(fontPathRes);
    }

    public static FontManager instance() {
        return instance(defaultFontRes);
    }

    /**
     * The manager for the font whose asset path is the value of the string resource fontPathRes;
     * each font is loaded once.
     */
    public static synchronized FontManager instance(int fontPathRes) {
        FontManager manager = managers.get(fontPathRes);
        if (manager == null) {
            manager = new FontManager(Typeface.createFromAsset(context.getAssets(), context.getString(fontPathRes)));
            managers.put(fontPathRes, manager);
        }
        return manager;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Same as setTypefaceImmediate: the font is applied at once.
     */
    public void setTypeface(View view) {
        setTypefaceImmediate(view);
    }

    /**
     * Puts the font on view if it is a TextView (Button, EditText...) and, for a ViewGroup, on
     * every TextView inside it, at any depth. A bold or italic style the view had is kept.
     */
    public void setTypefaceImmediate(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface old = textView.getTypeface();
            textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypefaceImmediate(group.getChildAt(i));
            }
        }
    }
}
