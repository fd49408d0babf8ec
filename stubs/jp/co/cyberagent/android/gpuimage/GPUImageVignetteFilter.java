// Stands in for GPUImage's GPUImageVignetteFilter (a GPU renderer, not rebuilt): not rendered; keeps its centre, colour, start and end.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    public final PointF center;
    public final float[] color;
    public float vignetteStart;
    public final float vignetteEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.vignetteStart = start;
        this.vignetteEnd = end;
    }

    /**
     * Only stores the value, whereas GPUImage also uploads it to the shader.
     */
    public void setVignetteStart(float start) {
        this.vignetteStart = start;
    }
}
