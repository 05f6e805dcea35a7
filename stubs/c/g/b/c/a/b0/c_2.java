// Stand-in for the Google Mobile Ads initialization listener.
package c.g.b.c.a.b0;

public interface c_2 {
    void a(b_2 status);
}
