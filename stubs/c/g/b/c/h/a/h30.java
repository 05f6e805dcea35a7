// Stand-in for the Google Mobile Ads loaded interstitial: showing displays nothing and reports dismissal at once.
package c.g.b.c.h.a;

import android.app.Activity;

import c.g.b.c.a.c0.a.k0;
import c.g.b.c.a.d0.a_2;

public class h30 extends a_2 {
    public k0 c_4 = new k0();

    @Override
    public void a(Activity activity) {
        if (c_4 != null && c_4.callback != null) {
            c_4.callback.contentCallback.b();
        }
    }
}
