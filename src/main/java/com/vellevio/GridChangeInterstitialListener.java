package com.vellevio;

import android.content.Intent;

/**
 * Same navigation as the direct path in GridChangeFfmpegHandler.
 */
class GridChangeInterstitialListener extends com.google.android.gms.ads.b_2 {
    final GridChangeFfmpegHandler owner;

    GridChangeInterstitialListener(GridChangeFfmpegHandler ffmpegHandler) {
        this.owner = ffmpegHandler;
    }

    @Override
    public void a() {
        this.owner.activity.interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
        // The extra keys and values must match the ones GridChangeFfmpegHandler sends when no ad
        // is involved.
        Intent intent = new Intent(this.owner.activity, EditVideoActivity.class);
        intent.putExtra("KEY_LINK_VIDEO", this.owner.outputPath);
        intent.putExtra("KEY_DURATION", this.owner.activity.frameDuration);
        this.owner.activity.startActivity(intent);
    }
}
