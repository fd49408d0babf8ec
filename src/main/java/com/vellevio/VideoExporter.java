/*
 * Builds ffmpeg argument strings for video export. exportVideo chains two commands: the first
 * places the source video on a blank 640x640 canvas at the sticker layout's scaled size and offset
 * and writes a temp file, and the second overlays the project's border image on that temp file to
 * produce the final path. The other helpers build the mux command that adds audio and the trim
 * command that cuts music. Layout and border come from the static EditVideoActivity.project and
 * its screen width, so those must be set before any call.
 */
package com.vellevio;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.BitmapEffects;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoExporter {

    /**
     * Returns the commands in the order they must run, or null after a toast when the border
     * cannot be loaded. The first command has to finish before the second reads its output.
     */
    public static ArrayList<String> exportVideo(Context context, String videoPath, String framedPath) {
        ArrayList<String> commands = new ArrayList<>();

        StoragePaths.createAppDirectories();

        // This temp file is both the first command's output and the second command's input.
        String outputPath = StoragePaths.getTempPath("outtemp.mp4");

        // videoWidth equals screenWidth, so the layout is computed at screen scale.
        int videoWidth = EditVideoActivity.screenWidth;
        LayoutInfo info = LayoutParamsFactory.createStickerLayout(context, EditVideoActivity.project.imageItem.frameNumber, EditVideoActivity.screenWidth, videoWidth);

        // Scales the screen-pixel layout down to the 640-wide canvas. With width 1280 the factor
        // is 0.5, so a 1280-wide layout with a left margin of 100 becomes 640 wide with a margin
        // of 50.
        double scaleDown = 640.0 / videoWidth;

        int scaledVideoWidth = (int) (info.width * scaleDown);
        int scaledVideoHeight = (int) (info.height * scaleDown);

        int scaledVideoLeftMargin = (int) (info.leftMargin * scaleDown);
        int scaledVideoTopMargin = (int) (info.topMargin * scaleDown);

        commands.add(buildScaleOverlayCommand(videoPath, outputPath, scaledVideoWidth, scaledVideoHeight,
                scaledVideoLeftMargin, scaledVideoTopMargin));

        ArrayList<String> exportCommands = buildOverlayCommands(context, outputPath, framedPath);
        if (exportCommands == null) {
            Toast.makeText(context, "Can't export video", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Only the command string is used here, since the list's second entry just repeats the
        // output path.
        String overlayCommand = exportCommands.get(0);

        commands.add(overlayCommand);

        return commands;
    }

    /**
     * Border source type 1 loads the border from assets; 2 loads it from a file path. Any other, or a
     * failed decode, returns null.
     */
    public static ArrayList<String> buildOverlayCommands(Context context, String inputPath, String outputPath) {
        ArrayList<String> exportCommands = new ArrayList<>();

        Bitmap stickerBitmap = null;
        if (EditVideoActivity.project.imageItem.sourceType == 1) {
            stickerBitmap = MenuActivity.loadAssetBitmap(context, EditVideoActivity.project.imageItem.name);
        }
        if (EditVideoActivity.project.imageItem.sourceType == 2) {
            // First tries a decode sampled for 640 px, then falls back to a full decode if that
            // returns null.
            stickerBitmap = BitmapLoader2.decodeSampledFile(new File(EditVideoActivity.project.imageItem.name), 640);
            if (stickerBitmap == null) {
                stickerBitmap = BitmapLoader2.decodeFile(EditVideoActivity.project.imageItem.name);
            }
        }

        if (stickerBitmap == null) {
            return null;
        }

        // Resized to 640x640 to match the first command's canvas, so an overlay at 0:0 covers the
        // whole frame.
        stickerBitmap = BitmapEffects.resize(stickerBitmap, 640, 640);

        // The border is always written under the same file name, so each export overwrites the
        // previous one.
        FileUtil.saveBitmap(stickerBitmap, StoragePaths.getInputImageDir(), "borther.png");

        String stickerPath = StoragePaths.getInputImageDir() + "/borther.png";

        // -acodec copy keeps the audio stream unchanged, while -q:v 3 sets the mpeg4 video
        // quality.
        String command = "-i " + inputPath + " -i " + stickerPath + " -filter_complex [0:v][1:v]overlay=0:0 -vcodec mpeg4 -q:v 3 -acodec copy " + outputPath;
        exportCommands.add(command);
        // The result is [command, outputPath].
        exportCommands.add(outputPath);
        return exportCommands;
    }

    /**
     * scale=W:-2 keeps the aspect ratio and makes the height even, so a 1920x1080 source at W 640
     * becomes 640x360. shortest=1 ends the output with the video, because nullsrc never ends on
     * its own.
     */
    public static String buildScaleOverlayCommand(String inputPath, String outputPath, int scaledVideoWidth, int scaledVideoHeight,
                                                  int scaledVideoLeftMargin, int scaledVideoTopMargin) {
        String command = "-i " + inputPath +
                " -filter_complex nullsrc=size=640x640[base];" +
                "[0:v]setpts=PTS-STARTPTS,scale=" + scaledVideoWidth + ":-2[upperleft];" +
                "[base][upperleft]overlay=shortest=1::x=" + scaledVideoLeftMargin +
                ":y=" + scaledVideoTopMargin + " -vcodec mpeg4" +
                " -preset ultrafast -q:v 1 -strict experimental " + outputPath;
        return command;
    }

    /**
     * Both forms copy the video, encode the audio to aac, and take video from the first input and
     * audio from the second. -shortest is added only when the sound is longer than the video, so
     * the output stops with the video. Equal lengths use the full-audio form.
     */
    public static String[] buildMuxCommand(String videoPath, String audioPath, String outVideoPath, long videoDuration, long soundDuration) {
        String[] commandWithCutAudio = new String[]{"-i", videoPath, "-i", audioPath, "-acodec", "aac", "-vcodec", "copy", "-map", "0:0", "-map", "1:0", "-strict", "-2", "-shortest", outVideoPath};
        String[] commandWithFullAudio = new String[]{"-i", videoPath, "-i", audioPath, "-acodec", "aac", "-vcodec", "copy", "-map", "0:0", "-map", "1:0", "-strict", "-2", outVideoPath};
        if (soundDuration > videoDuration)
            return commandWithCutAudio;
        else
            return commandWithFullAudio;
    }

    /**
     * -ss before -i seeks the input to the start time, -t limits the length to videoDuration, and
     * -c copy avoids re-encoding. Both times are passed in as strings unchanged.
     */
    public static String[] buildTrimCommand(String musicPath, String outputPath, String seconds, String videoDuration) {
        String[] command = {"-ss", "" + seconds, "-i", musicPath, "-t", "" + videoDuration, "-c", "copy", outputPath};
        return command;
    }

}
