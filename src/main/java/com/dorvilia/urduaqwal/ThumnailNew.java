/*
 * Mutable holder for one integer image ID, which is zero until set.
 */
package com.dorvilia.urduaqwal;

public class ThumnailNew {

    private int imageID;

    public int getimageID() {
        return imageID;
    }

    public void setimageID(int imageID) {
        this.imageID = imageID;
    }
}
