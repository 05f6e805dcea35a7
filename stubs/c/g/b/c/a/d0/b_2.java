// Stand-in for the Google Mobile Ads interstitial load callback: a(error) failed, a(ad) loaded.
package c.g.b.c.a.d0;

import c.g.b.c.a.l;

public abstract class b_2 {
    public abstract void a(l error);

    public abstract void a(Object ad);
}
