/*
 * Plain mutable holder for one category row; both fields stay null until set, and in the served
 * config image holds a picture URL.
 */
package net.zenvinex.hellozombie.util;

/**
 * One category of maps: its name and the image shown beside it.
 */
public class CategoryItem {
    private String category;
    private String image;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
