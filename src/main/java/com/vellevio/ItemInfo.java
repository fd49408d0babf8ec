package com.vellevio;

/**
 * The frame chosen for the video: name is its picture (an asset name when id is 1, a file path when
 * id is 2), count the frame number N of bother<N>.
 */
public class ItemInfo {
    public String name;
    public int count;
    public int id;

    public ItemInfo(String name, int count, int id) {
        this.name = name;
        this.count = count;
        this.id = id;
    }
}
