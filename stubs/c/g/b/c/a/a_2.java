// Stand-in for the Google Mobile Ads error: a code and a message.
package c.g.b.c.a;

public class a_2 {
    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ad error " + code + ": " + message;
    }
}
