/*
 * Ad listener that finishes the video step after an interstitial: when the ad closes, it loads the
 * next ad and opens EditVideoActivity with the output path and frame duration that its
 * GridChangeFfmpegHandler holds.
 */
package com.vellevio;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Same navigation as the direct path in GridChangeFfmpegHandler.
 */
class GridChangeInterstitialListener extends AdListener {
    final GridChangeFfmpegHandler owner;

    GridChangeInterstitialListener(GridChangeFfmpegHandler ffmpegHandler) {
        this.owner = ffmpegHandler;
    }

    @Override
    public void onAdClosed() {
        // Reloaded first, so that the same InterstitialAd object has a fresh ad for a later show.
        this.owner.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        // The extra keys and values must match the ones GridChangeFfmpegHandler sends when no ad
        // is involved.
        Intent intent = new Intent(this.owner.activity, EditVideoActivity.class);
        intent.putExtra("KEY_LINK_VIDEO", this.owner.outputPath);
        intent.putExtra("KEY_DURATION", this.owner.activity.frameDuration);
        this.owner.activity.startActivity(intent);
    }
}
