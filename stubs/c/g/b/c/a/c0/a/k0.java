// Stand-in for the Google Mobile Ads interstitial client: keeps the registered content callback.
package c.g.b.c.a.c0.a;

import android.os.RemoteException;

public class k0 {
    public s callback;

    public void a(s callback) throws RemoteException {
        this.callback = callback;
    }
}
