// Stand-in for the Google Mobile Ads AdRequest: carries nothing, built from its empty builder.
package c.g.b.c.a;

public class f_2 {
    public f_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
