// Stand-in for the Google Mobile Ads initializer: answers the listener at once with a status.
package c.g.b.c.a.c0.a;

import android.content.Context;

import c.g.b.c.a.b0.b_2;
import c.g.b.c.a.b0.c_2;

public class u2 {
    private static final u2 INSTANCE = new u2();

    public static u2 b() {
        return INSTANCE;
    }

    public void a(Context context, String appId, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
