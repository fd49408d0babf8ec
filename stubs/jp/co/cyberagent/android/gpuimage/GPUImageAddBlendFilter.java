// Stands in for GPUImage's GPUImageAddBlendFilter (a GPU renderer, not rebuilt): not rendered; has no parameter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAddBlendFilter extends GPUImageFilter {
}
