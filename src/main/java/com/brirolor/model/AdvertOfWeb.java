/*
 * Plain value holder describing an advert: its id, name and file location, plus min/max bounds for
 * age, screen width and screen height, and a genderSupport value. It does no validation and has no
 * persistence annotations. The fields are package-private, so code in the same package can read
 * and write them without the accessors.
 */
package com.brirolor.model;

public class AdvertOfWeb {
    /**
     * These fields have package access, so classes in com.brirolor.model can change them directly
     * and skip the setters.
     */
    String id;
    String name;
    String fileURL;
    /**
     * genderSupport is a bare int, and no meaning for its values is defined here.
     */
    int genderSupport;
    /**
     * Each min/max pair is stored as given and never compared, so a minimum above its maximum is
     * accepted.
     */
    int minAgeSupport;
    int maxAgeSupport;
    /**
     * Unset screen bounds stay at the int default of 0.
     */
    int minScreenWidthSupport;
    int maxScreenWidthSupport;
    int minScreenHeightSupport;
    int maxScreenHeightSupport;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public int getGenderSupport() {
        return genderSupport;
    }

    public void setGenderSupport(int genderSupport) {
        this.genderSupport = genderSupport;
    }

    public int getMinAgeSupport() {
        return minAgeSupport;
    }

    public void setMinAgeSupport(int minAgeSupport) {
        this.minAgeSupport = minAgeSupport;
    }

    public int getMaxAgeSupport() {
        return maxAgeSupport;
    }

    public void setMaxAgeSupport(int maxAgeSupport) {
        this.maxAgeSupport = maxAgeSupport;
    }

    public int getMinScreenWidthSupport() {
        return minScreenWidthSupport;
    }

    public void setMinScreenWidthSupport(int minScreenWidthSupport) {
        this.minScreenWidthSupport = minScreenWidthSupport;
    }

    public int getMaxScreenWidthSupport() {
        return maxScreenWidthSupport;
    }

    public void setMaxScreenWidthSupport(int maxScreenWidthSupport) {
        this.maxScreenWidthSupport = maxScreenWidthSupport;
    }

    public int getMinScreenHeightSupport() {
        return minScreenHeightSupport;
    }

    public void setMinScreenHeightSupport(int minScreenHeightSupport) {
        this.minScreenHeightSupport = minScreenHeightSupport;
    }

    public int getMaxScreenHeightSupport() {
        return maxScreenHeightSupport;
    }

    public void setMaxScreenHeightSupport(int maxScreenHeightSupport) {
        this.maxScreenHeightSupport = maxScreenHeightSupport;
    }

    @Override
    public String toString() {
        // Lists every field with its current value; the String fields are quoted and the int
        // bounds are printed as numbers.
        return "AdvertOfWeb{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", fileURL='" + fileURL + '\'' +
                ", genderSupport=" + genderSupport +
                ", minAgeSupport=" + minAgeSupport +
                ", maxAgeSupport=" + maxAgeSupport +
                ", minScreenWidthSupport=" + minScreenWidthSupport +
                ", maxScreenWidthSupport=" + maxScreenWidthSupport +
                ", minScreenHeightSupport=" + minScreenHeightSupport +
                ", maxScreenHeightSupport=" + maxScreenHeightSupport +
                '}';
    }
}
