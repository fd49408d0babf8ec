// Stands in for GPUImage's GPUImageSobelEdgeDetection (a GPU renderer, not rebuilt): not rendered; keeps its lineSize.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    public float lineSize = 1f;

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
