/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces c.e.c.b.b, TopOn's AdInfo (what an ad event is about). No network: native and rewarded loads give a placeholder ad.
 */
package c.e.c.b;

/** Facts about the ad that an event is about: its placement id. */
public class b {
    private final String placementId;

    public b(String placementId) {
        this.placementId = placementId;
    }

    public String a() {
        return placementId;
    }
}
