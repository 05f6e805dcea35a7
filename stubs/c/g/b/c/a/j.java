// Stand-in for the Google Mobile Ads banner base: a plain empty view whose load does nothing.
package c.g.b.c.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j extends FrameLayout {
    public j(Context context) {
        super(context);
    }

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(f_2 request) {
    }
}
