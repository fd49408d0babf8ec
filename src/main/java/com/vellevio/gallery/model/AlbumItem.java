/*
 * Plain holder built with an album name and a cover path; both fields are public and the album
 * adapter reads them directly.
 */
package com.vellevio.gallery.model;

/**
 * A photo album (MediaStore bucket): its name and the path of its newest photo, shown as cover.
 */
public class AlbumItem {
    public String name;
    public String cover;

    public AlbumItem(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }
}
