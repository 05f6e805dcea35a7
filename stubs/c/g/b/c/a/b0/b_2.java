// Stand-in for the Google Mobile Ads initialization status: carries nothing.
package c.g.b.c.a.b0;

public class b_2 {
}
