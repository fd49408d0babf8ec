// Stands in for GPUImage's GPUImageColorMatrixFilter (a GPU renderer, not rebuilt): not rendered; keeps its intensity and 4x4 colour matrix.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    public float intensity;
    public final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
