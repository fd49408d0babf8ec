// Stands in for the ffmpeg wrapper library's FFmpegCommandAlreadyRunningException under its obfuscated name.
package com.github.hiteshsondhi88.libffmpeg.a;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

public class a_2 extends FFmpegCommandAlreadyRunningException {
    public a_2(String message) {
        super(message);
    }
}
