// Stands in for GPUImage's GPUImageKuwaharaFilter (a GPU renderer, not rebuilt): not rendered; keeps its radius.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    public int radius = 3;

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
