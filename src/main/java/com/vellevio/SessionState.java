/*
 * Holds the current project's title, folder, texts, image choices, music, theme and output paths
 * as public fields; clear sets every one of them to null so a new project starts empty.
 */
package com.vellevio;

import com.vellevio.model.StorageUtils;

public class SessionState {
    public String title;
    public String folderName;
    public String dataText;
    public IndexedText imageSet;
    public ItemInfo imageItem;
    public String musicPath;
    public StorageUtils themeInfo = null;
    public String previewPath;
    public String videoPath;
    public String linkVideo;

    public void clear() {
        this.title = null;
        this.folderName = null;
        this.dataText = null;
        this.musicPath = null;
        this.themeInfo = null;
        this.imageItem = null;
        this.imageSet = null;
        this.previewPath = null;
        this.videoPath = null;
        this.linkVideo = null;
    }
}
