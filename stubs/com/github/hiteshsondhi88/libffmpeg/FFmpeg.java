// Stands in for the ffmpeg wrapper library's FFmpeg: runs the system's ffmpeg binary (found on PATH)
// with the given arguments on a background thread, one command at a time, and calls the handler back
// on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private boolean running;

    /**
     * Unlike the library, which throws IllegalArgumentException for an empty argument array, this
     * stub has no such check and starts ffmpeg anyway.
     */
    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        running = true;
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            main.post(handler::onStart);
            StringBuilder output = new StringBuilder();
            int exitCode;
            try {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(Arrays.asList(cmd));
                Process process = new ProcessBuilder(command).redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        String progress = line;
                        output.append(line).append('\n');
                        main.post(() -> handler.onProgress(progress));
                    }
                }
                exitCode = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                exitCode = -1;
            }
            boolean success = exitCode == 0;
            main.post(() -> {
                synchronized (this) {
                    running = false;
                }
                if (success) handler.onSuccess(output.toString());
                else handler.onFailure(output.toString());
                handler.onFinish();
            });
        }, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }
}
