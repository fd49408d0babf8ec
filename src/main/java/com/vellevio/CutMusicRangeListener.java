/*
 * Turns range-bar moves into the trim selection: the left and right tick indices are stored as
 * start and end seconds, and playback jumps to the new start.
 */
package com.vellevio;

import com.appyvet.rangebar.RangeBar;

class CutMusicRangeListener implements RangeBar.OnRangeBarChangeListener {

    final CutMusicActivity activity;

    CutMusicRangeListener(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex, String leftValue, String rightValue) {
        // Indices count seconds but seekTo takes milliseconds, so index 12 seeks to 12000 ms.
        activity.mediaPlayer.seekTo(leftIndex * 1000);
        activity.startPosition = leftIndex;
        activity.endPosition = rightIndex;
    }
}
