package c.d.a.d;

/**
 * One permission's answer: its name (a) and whether it is granted (b).
 */
public class a {
    public final String a;
    public final boolean b;

    public a(String name, boolean granted) {
        this.a = name;
        this.b = granted;
    }
}
