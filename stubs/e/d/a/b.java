package e.d.a;

import android.content.Context;

/**
 * Stand-in for the consent manager whose answer Appodeal's initialisation takes. It asks nobody
 * and answers that no consent was given.
 */
public class b {

    public static b b(Context context) {
        return new b();
    }

    public boolean a() {
        return false;
    }
}
