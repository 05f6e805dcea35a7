// Stand-in for the Google Mobile Ads interstitial: a load answers later on the main looper; set loadError to fail loads.
package c.g.b.c.a.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.g.b.c.a.f_2;
import c.g.b.c.a.l;
import c.g.b.c.h.a.h30;

public abstract class a_2 {
    // While a test sets this, every load fails with it; null (the default) means loads succeed.
    public static l loadError = null;

    /**
     * Fetches nothing, unlike InterstitialAd.load: context, unit id and request are ignored.
     */
    public static void a(Context context, String unitId, f_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l error = loadError;
                if (error != null) {
                    callback.a(error);
                } else {
                    callback.a(new h30());
                }
            }
        });
    }

    public abstract void a(Activity activity);
}
