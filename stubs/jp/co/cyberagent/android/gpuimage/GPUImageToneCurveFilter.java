// Stands in for GPUImage's GPUImageToneCurveFilter (a GPU renderer, not rebuilt): not rendered; keeps its RGB curve points.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    public PointF[] rgbCompositeControlPoints;

    public void setRgbCompositeControlPoints(PointF[] points) {
        this.rgbCompositeControlPoints = points;
    }
}
