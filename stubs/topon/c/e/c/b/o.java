/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces c.e.c.b.o, TopOn's AdError. No network: native and rewarded loads give a placeholder ad.
 */
package c.e.c.b;

/** An ad error: a() is its code, b() its description. */
public class o {
    private final String code;
    private final String desc;

    public o(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String a() {
        return code;
    }

    public String b() {
        return desc;
    }

    @Override
    public String toString() {
        return "code[ " + code + " ],desc[ " + desc + " ]";
    }
}
