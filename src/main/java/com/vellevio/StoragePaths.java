/*
 * Builds every path and URL as a string from two roots. Folder paths join the external storage
 * directory and AppConfig.packageName; URLs join serverUrl. createAppDirectories creates the
 * folders, and the file getters add "/" plus a name to a folder getter without checking the name.
 */
package com.vellevio;

import android.os.Environment;

import com.vellevio.model.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders on external storage and the URLs of its content server. Paths hold no
 * spaces, because the ffmpeg command lines are split on spaces.
 */
public class StoragePaths {

    /** Base URL of the content server; every URL getter is built on it. */
    public static String serverUrl = "http://127.0.0.1:8080/";

    static String root() {
        // For example, a packageName of p gives <external storage>/p.
        return Environment.getExternalStorageDirectory() + "/" + AppConfig.packageName;
    }

    /** Saved videos and photos (listed by MyVideoActivity). */
    public static String getPhotoCollageDir() { return root() + "/MyCreations"; }

    /** Frame pictures bother*.png, their icon_* thumbnails and *_tst records. */
    public static String getBorderThemeDir() { return root() + "/frames"; }

    /**
     * The name is added as given, so a name with "/" reaches into subfolders.
     */
    public static String getBorderThemeFile(String name) { return getBorderThemeDir() + "/" + name; }

    /** Animated themes, one folder each (d1.png.., icon_<name>.png, music.mp3). */
    public static String getAniThemeDir() { return root() + "/themes"; }

    public static String getAniThemeFile(String name) { return getAniThemeDir() + "/" + name; }

    /** Sticker packs, one folder each. */
    public static String getStickerDir() { return root() + "/stickers"; }

    public static String getStickerPath(String folder) { return getStickerDir() + "/" + folder; }

    /** Frame-style icons *_icon.jpg and their *_icon._ts records. */
    public static String getStyleIconDir() { return root() + "/styles"; }

    public static String getMusicDir() { return root() + "/music"; }

    public static String getMusicFile(String name) { return getMusicDir() + "/" + name; }

    /** Trimmed music. */
    public static String getMusicBackgroundDataDir() { return root() + "/music_trim"; }

    /** Copies of the photos picked in the gallery, and edited photos. */
    public static String getImageTempDir() { return root() + "/temp_images"; }

    public static String getImageTempFile(String name) { return getImageTempDir() + "/" + name; }

    /** Inputs of the video commands: the numbered slideshow images and the border picture. */
    public static String getInputImageDir() { return root() + "/input_images"; }

    /** The numbered slideshow images, from image0.jpg. */
    public static String getFramePattern() { return getInputImageDir() + "/image%d.jpg"; }

    /** Intermediate videos and audio; deleted after export. */
    public static String getOutputTempDir() { return root() + "/temp_output"; }

    public static String getTempPath(String name) { return getOutputTempDir() + "/" + name; }

    /** A new file for an exported video, in the saved-media folder. */
    public static String getOutputPath(String name) {
        // uniquePrefix goes in front of the name, for example MyCreations/<prefix>video.mp4, so
        // exports with the same name do not overwrite each other.
        return getPhotoCollageDir() + "/" + FileUtil.uniquePrefix() + name;
    }

    public static void createAppDirectories() {
        for (String dir : new String[]{getPhotoCollageDir(), getBorderThemeDir(), getAniThemeDir(),
                getStickerDir(), getStyleIconDir(), getMusicDir(), getMusicBackgroundDataDir(),
                getImageTempDir(), getInputImageDir(), getOutputTempDir()}) {
            // mkdirs also creates missing parent folders. Its result is ignored, so folders that
            // already exist are fine and the method can be called again.
            new File(dir).mkdirs();
        }
    }

    public static void createNoMediaFile(String dir, String name) {
        try {
            // createNewFile leaves an existing file untouched. An IOException, as when dir does
            // not exist, is caught and ignored.
            new File(dir, name).createNewFile();
        } catch (IOException e) {
        }
    }

    public static String getStyleFrameEditorGlobalUrl() { return serverUrl + "styles.json"; }

    public static String getStyleFrameEditorUrl(String name) { return serverUrl + "styles/" + name; }

    public static String getAllThemeListUrl() { return serverUrl + "frames.json"; }

    public static String getThemeFileUrl(String icon) { return serverUrl + "frames/" + icon; }

    /**
     * Builds the same form as getThemeFileUrl.
     */
    public static String getThemeUrl(String link) { return serverUrl + "frames/" + link; }

    public static String getThemeListUrl() { return serverUrl + "themes.json"; }

    public static String getIconUrl(String link, String icon) { return serverUrl + "themes/" + link + "/" + icon; }

    public static String getMusicDesignArtIpUrl(String link) { return serverUrl + "themes/" + link + ".ip"; }

    /**
     * Builds the same form as getMusicDesignArtIpUrl.
     */
    public static String getAnimatorLibraryIpUrl(String name) { return serverUrl + "themes/" + name + ".ip"; }

    public static String getAnimatorLibraryUrl(String name, String file) { return serverUrl + "themes/" + name + "/" + file; }

    public static String getAllSubStickerListUrl() { return serverUrl + "stickers.json"; }

    public static String getStickerLibraryUrl(String icon) { return serverUrl + "stickers/" + icon; }

    public static String getGroupStickerUrl(String extra) { return serverUrl + "packs/" + extra; }

    /**
     * Builds the same form as getGroupStickerUrl.
     */
    public static String getGroupStickerItemUrl(String url) { return serverUrl + "packs/" + url; }

    /**
     * Read by StickerLoadTask.readPacks.
     */
    public static String getStickerPackListUrl() { return serverUrl + "packs.json"; }

    public static String getSoundUrl(String name) { return serverUrl + "music/" + name; }

    public static String getMusicListUrl() { return serverUrl + "music.json"; }
}
