// Stand-in for the Google Mobile Ads content callback wrapper handed to the ad client.
package c.g.b.c.a.c0.a;

import c.g.b.c.a.k;

public class s {
    public final k contentCallback;

    public s(k callback) {
        this.contentCallback = callback;
    }
}
