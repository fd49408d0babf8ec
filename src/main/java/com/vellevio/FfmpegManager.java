/*
 * Lazily creates one FFmpeg object and keeps it in the public static field ffmpeg, which callers
 * share through getInstance or read directly.
 */
package com.vellevio;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

/**
 * Holds the one FFmpeg runner that every ffmpeg step uses.
 */
public class FfmpegManager {

    public static FFmpeg ffmpeg;

    /**
     * Sets up ffmpeg on the first call; later calls return the same runner.
     */
    public static FFmpeg getInstance(Context context) {
        if (ffmpeg == null) {
            ffmpeg = new FFmpeg();
        }
        return ffmpeg;
    }
}
