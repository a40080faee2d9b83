/*
 * One map entry from the config JSON; Gson fills the map-prefixed fields by name, and the getters
 * expose them without the prefix, so getName returns mapName.
 */
package net.zenvinex.hellozombie.model;

public class MapItem {
    private String mapCategory;
    private String mapName;
    private String mapDescription;
    private String mapImage;
    private String mapUrl;
    private String isPremium;

    public String getCategory() {
        return mapCategory;
    }

    public String getName() {
        return mapName;
    }

    public String getDescription() {
        return mapDescription;
    }

    public String getImage() {
        return mapImage;
    }

    public String getUrl() {
        return mapUrl;
    }

    public String getIsPremium() {
        return isPremium;
    }

}
