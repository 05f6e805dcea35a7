// Stand-in for the Google Mobile Ads logger: writes to android.util.Log.
package c.g.b.c.h.a;

import android.util.Log;

public class dg0 {
    public static void d(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
