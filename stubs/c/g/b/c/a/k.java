// Stand-in for the Google Mobile Ads full-screen content callback: a(error) failed to show, b() dismissed.
package c.g.b.c.a;

public abstract class k {
    public abstract void a(a_2 error);

    public abstract void b();
}
