/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces c.e.e.c.b.a, TopOn's CustomNativeAd (one native ad's assets). No network: native and rewarded loads give a placeholder ad.
 */
package c.e.e.c.b;

/** One native ad's assets, which a renderer shows. */
public class a {
    private String title;
    private String descriptionText;
    private String callToActionText;
    private String iconImageUrl;

    public a(String title, String descriptionText, String callToActionText, String iconImageUrl) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.iconImageUrl = iconImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    /** The placeholder ad carries no main image; the renderer shows its default. */
    public String getMainImageUrl() {
        return null;
    }

    public void destroy() {
        title = null;
        descriptionText = null;
        callToActionText = null;
        iconImageUrl = null;
    }
}
