// Stands in for GPUImage's GPUImageGrayscaleFilter (a GPU renderer, not rebuilt): not rendered; has no parameter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
