/*
 * Mutable holder pairing a byte array with an integer image ID, filled by the constructor or
 * setters and read back through the getters.
 */
package com.dorvilia.urduaqwal;

public class Thumnail {

    private byte[] bytesArray;
    private int imageID;

    public byte[] getbytesArray() {
        return bytesArray;
    }

    /**
     * Keeps the caller's array itself, so later edits to it show here.
     */
    public void setbytesArray(byte[] bytesArray) {
        this.bytesArray = bytesArray;
    }

    public int getimageID() {
        return imageID;
    }

    public void setimageID(int imageID) {
        this.imageID = imageID;
    }

    public Thumnail(byte[] bytesArray,int imageID) {
        this.bytesArray = bytesArray;
        this.imageID = imageID;
    }
}
