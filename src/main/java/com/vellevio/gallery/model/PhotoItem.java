/*
 * Plain holder of one photo's file path, in a public field.
 */
package com.vellevio.gallery.model;

/**
 * A photo of the open album.
 */
public class PhotoItem {
    public String path;

    public PhotoItem(String path) {
        this.path = path;
    }
}
