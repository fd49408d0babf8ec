// Stands in for GPUImage's GPUImagePosterizeFilter (a GPU renderer, not rebuilt): not rendered; keeps its colorLevels.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    public int colorLevels = 10;

    public void setColorLevels(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
