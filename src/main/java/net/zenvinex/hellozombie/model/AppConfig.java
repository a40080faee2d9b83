/*
 * Holds the settings read from the remote JSON: the map list, the first and fallback ad networks
 * with placement ids for banners and interstitials, and the cross-promotion texts. Gson fills the
 * private fields directly by name, so each JSON key must match a field name exactly. Any key
 * missing from the JSON leaves its field null. The class has no setters, so callers only read a
 * loaded config.
 */
package net.zenvinex.hellozombie.model;

import java.util.List;

public class AppConfig {

    private List<MapItem> maps;

    /**
     * Network values are compared with upper-case names such as "ADMOB" in SplashScreen.
     */
    private String firstBannerNetwork;
    private String firstBannerPlacementId;

    private String secondBannerNetwork;
    private String secondBannerPlacementId;

    private String firstInterstitialNetwork;
    private String firstInterstitialPlacementId;

    private String secondInterstitialNetwork;
    /**
     * Gson fills this field from a JSON key spelled exactly like the field, while the getter below
     * is named with "Second".
     */
    private String sencondInterstitialPlacementId;

    /**
     * A non-empty value turns on the cross-promotion panel in SplashScreen.
     */
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String crossPromotionTitle;
    private String crossPromotionDescription;

    private String videoPromotedPlacementId;

    public List<MapItem> getMaps() {
        return maps;
    }

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public String getFirstInterstitialNetwork() {
        return firstInterstitialNetwork;
    }

    public String getFirstInterstitialPlacementId() {
        return firstInterstitialPlacementId;
    }

    public String getSecondInterstitialNetwork() {
        return secondInterstitialNetwork;
    }

    public String getSecondInterstitialPlacementId() {
        return sencondInterstitialPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public String getCrossPromotionTitle() {
        return crossPromotionTitle;
    }

    public String getCrossPromotionDescription() {
        return crossPromotionDescription;
    }

    public String getVideoPromotedPlacementId() {
        return videoPromotedPlacementId;
    }

}
