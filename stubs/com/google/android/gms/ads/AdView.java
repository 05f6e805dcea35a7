// Stand-in for the Google Mobile Ads banner view in the layout: the plain empty banner of c.g.b.c.a.j.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import c.g.b.c.a.j;

public class AdView extends j {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
