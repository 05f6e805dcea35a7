// Stand-in for the Google Mobile Ads load error, handed to a load callback when a load fails.
package c.g.b.c.a;

public class l extends a_2 {
    public l(int code, String message) {
        super(code, message);
    }
}
