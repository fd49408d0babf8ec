// Stands in for GPUImage's GPUImageColorDodgeBlendFilter (a GPU renderer, not rebuilt): not rendered; has no parameter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageFilter {
}
