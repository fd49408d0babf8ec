/*
 * Plain holder of a frame choice, with public mutable fields and no checks on them.
 */
package com.vellevio;

/**
 * The frame chosen for the video: name is its picture (an asset name when sourceType is 1, a file
 * path when sourceType is 2), frameNumber the N of bother<N>.
 */
public class ItemInfo {
    public String name;
    public int frameNumber;
    public int sourceType;

    public ItemInfo(String name, int frameNumber, int sourceType) {
        this.name = name;
        this.frameNumber = frameNumber;
        this.sourceType = sourceType;
    }
}
