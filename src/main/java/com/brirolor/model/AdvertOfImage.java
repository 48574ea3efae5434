package com.brirolor.model;

/**
 * An image advert: the picture's URL, the page it links to and its name.
 */
public class AdvertOfImage {
    private String fileURL;
    private String imageLink;
    private String name;

    public String getFileURL() {
        return fileURL;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getName() {
        return name;
    }
}
