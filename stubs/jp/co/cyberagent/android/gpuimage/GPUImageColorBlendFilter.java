// Stands in for GPUImage's GPUImageColorBlendFilter (a GPU renderer, not rebuilt): not rendered; has no parameter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageFilter {
}
