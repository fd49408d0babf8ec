/*
 * Builds a fresh GPUImage filter for each FilterType and maps a 0-100 slider value onto that
 * filter's own parameter range. createFilterForType returns a new object on every call.
 * EffectAdjuster then wraps that object and picks the setter by its runtime class, with range
 * doing the linear scaling. tint builds the diagonal colour matrices used by most I_ looks.
 */
package com.vellevio;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The editor's GPU filters: the filter types (a type's name also names its strip icon
 * icon_effect/<type>.png), the filter made for each type and the adjuster that sets its strength.
 */
public class FilterKit {

	/**
	 * Renaming a constant, STRECHT included, means renaming its icon file to match.
	 */
	public enum FilterType {
		NONE, STRECHT, OIL1, CARTOON1, CARTOON2, CARTOON3, CARTOON4, CONTRAST, GRAYSCALE, HUE,
		I_1977, I_AMARO, I_BRANNAN, I_INKWELL, I_LORDKELVIN, I_RISE, I_SIERRA, I_VALENCIA,
		LOOKUP_AMATORKA, MONOCHROME, PIXELATION, POSTERIZE, SATURATION, SEPIA, SHARPEN,
		SOBEL_EDGE_DETECTION, TONE_CURVE, VIGNETTE, WHITE_BALANCE, BRIGHTNESS, EXPOSURE,
		BLEND_ADD, BLEND_ALPHA, BLEND_COLOR, BLEND_COLOR_DODGE, BLEND_DISSOLVE
	}

	/**
	 * The CARTOON types share one filter class and differ by the strength FilterTask gives them.
	 * NONE and the types that no strip button offers get the plain filter: the image as it is.
	 */
	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case STRECHT: return new GPUImageBulgeDistortionFilter();
		case OIL1: return new GPUImageKuwaharaFilter();
		case CARTOON1: case CARTOON2: case CARTOON3: case CARTOON4: return new GPUImageSmoothToonFilter();
		// 2.0 is what EffectAdjuster gives at 100 percent: range(100, 0, 2) = 2.
		case CONTRAST: return new GPUImageContrastFilter(2.0f);
		case GRAYSCALE: return new GPUImageGrayscaleFilter();
		// 90 degrees is the adjuster's value at 25 percent: 360 * 25 / 100 = 90.
		case HUE: return new GPUImageHueFilter(90.0f);
		// The I_ looks are colour matrices. The "{}" gives each look its own class, because the
		// editor keeps its filter when the new one is of the same class.
		case I_1977: return new GPUImageColorMatrixFilter(1.0f, tint(1.10f, 0.90f, 1.05f)) {};
		case I_AMARO: return new GPUImageColorMatrixFilter(1.0f, tint(1.05f, 1.05f, 1.15f)) {};
		case I_BRANNAN: return new GPUImageColorMatrixFilter(1.0f, tint(1.10f, 1.00f, 0.85f)) {};
		// Unlike the tint looks, this matrix has values off the diagonal, so each output channel
		// mixes red, green and blue.
		case I_INKWELL: return new GPUImageColorMatrixFilter(1.0f, new float[] {
				0.30f, 0.30f, 0.30f, 0, 0.59f, 0.59f, 0.59f, 0, 0.11f, 0.11f, 0.11f, 0, 0, 0, 0, 1}) {};
		case I_LORDKELVIN: return new GPUImageColorMatrixFilter(1.0f, tint(1.20f, 1.00f, 0.80f)) {};
		case I_RISE: return new GPUImageColorMatrixFilter(1.0f, tint(1.10f, 1.05f, 0.95f)) {};
		case I_SIERRA: return new GPUImageColorMatrixFilter(1.0f, tint(1.00f, 0.95f, 0.90f)) {};
		case I_VALENCIA: return new GPUImageColorMatrixFilter(1.0f, tint(1.08f, 1.00f, 0.92f)) {};
		case LOOKUP_AMATORKA: return new GPUImageLookupFilter();
		case MONOCHROME: return new GPUImageMonochromeFilter(1.0f, new float[] {0.6f, 0.45f, 0.3f, 1.0f});
		case PIXELATION: return new GPUImagePixelationFilter();
		case POSTERIZE: return new GPUImagePosterizeFilter();
		// 1.0 is the 50 percent point of the adjuster's 0-2 range, so the slider's middle matches
		// the starting value.
		case SATURATION: return new GPUImageSaturationFilter(1.0f);
		case SEPIA: return new GPUImageSepiaFilter();
		case SHARPEN: return new GPUImageSharpenFilter();
		case SOBEL_EDGE_DETECTION: return new GPUImageSobelEdgeDetection();
		case TONE_CURVE:
			// The curve keeps both ends fixed and passes below the diagonal at 0.25 (to 0.2) and
			// above it at 0.75 (to 0.85).
			GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
			curve.setRgbCompositeControlPoints(new PointF[] {new PointF(0, 0), new PointF(0.25f, 0.2f),
					new PointF(0.75f, 0.85f), new PointF(1, 1)});
			return curve;
		// Centre (0.5, 0.5), start 0.3, end 0.75; the adjuster later changes only the start.
		case VIGNETTE: return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0, 0, 0}, 0.3f, 0.75f);
		// 5000 is the 50 percent point of the adjuster's 2000-8000 temperature range; tint starts
		// at 0.
		case WHITE_BALANCE: return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
		case BLEND_ADD: return new GPUImageAddBlendFilter();
		// 0.5 equals setMix at 50 percent.
		case BLEND_ALPHA: return new GPUImageAlphaBlendFilter(0.5f);
		case BLEND_COLOR: return new GPUImageColorBlendFilter();
		case BLEND_COLOR_DODGE: return new GPUImageColorDodgeBlendFilter();
		default: return new GPUImageFilter();
		}
	}

	/** A colour matrix that scales red, green and blue. */
	static float[] tint(float r, float g, float b) {
		// Only the diagonal scales the channels, and the final 1 keeps alpha. tint(1.10f, 0.90f,
		// 1.05f) raises red 10%, lowers green 10% and raises blue 5%.
		return new float[] {r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 0, 1};
	}

	/** Value at percent (0-100) of the way from start to end. */
	static float range(int percent, float start, float end) {
		// range(25, 0.5f, 4.0f) = 3.5 * 25 / 100 + 0.5 = 1.375. Values outside 0-100 go past start
		// or end, because nothing clamps them.
		return (end - start) * percent / 100.0f + start;
	}

	/** Sets a filter's strength from a percentage; a filter without one is left as it is. */
	public static class EffectAdjuster {
		/**
		 * Held by reference, so adjust changes this object's parameters in place.
		 */
		final GPUImageFilter filter;

		public EffectAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * The chain stops at the first class the filter is an instance of; the I_ looks' anonymous
		 * subclasses match GPUImageColorMatrixFilter. Integer parameters truncate: the Kuwahara
		 * radius at 50 percent is (int) 5.5 = 5, and the posterize levels at 50 percent are (int)
		 * 25.5 = 25.
		 */
		public void adjust(int percent) {
			if (filter instanceof GPUImageBulgeDistortionFilter) ((GPUImageBulgeDistortionFilter) filter).setScale(range(percent, -1.0f, 1.0f));
			else if (filter instanceof GPUImageKuwaharaFilter) ((GPUImageKuwaharaFilter) filter).setRadius((int) range(percent, 1, 10));
			else if (filter instanceof GPUImageSmoothToonFilter) ((GPUImageSmoothToonFilter) filter).setBlurSize(range(percent, 0.5f, 4.0f));
			else if (filter instanceof GPUImageContrastFilter) ((GPUImageContrastFilter) filter).setContrast(range(percent, 0.0f, 2.0f));
			else if (filter instanceof GPUImageHueFilter) ((GPUImageHueFilter) filter).setHue(range(percent, 0.0f, 360.0f));
			else if (filter instanceof GPUImageColorMatrixFilter) ((GPUImageColorMatrixFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
			else if (filter instanceof GPUImageLookupFilter) ((GPUImageLookupFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
			else if (filter instanceof GPUImageMonochromeFilter) ((GPUImageMonochromeFilter) filter).setIntensity(range(percent, 0.0f, 1.0f));
			else if (filter instanceof GPUImagePixelationFilter) ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
			else if (filter instanceof GPUImagePosterizeFilter) ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percent, 1, 50));
			else if (filter instanceof GPUImageSaturationFilter) ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0.0f, 2.0f));
			else if (filter instanceof GPUImageSepiaFilter) ((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0.0f, 2.0f));
			else if (filter instanceof GPUImageSharpenFilter) ((GPUImageSharpenFilter) filter).setSharpness(range(percent, -4.0f, 4.0f));
			else if (filter instanceof GPUImageSobelEdgeDetection) ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percent, 0.0f, 5.0f));
			else if (filter instanceof GPUImageVignetteFilter) ((GPUImageVignetteFilter) filter).setVignetteStart(range(percent, 0.0f, 1.0f));
			else if (filter instanceof GPUImageWhiteBalanceFilter) ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000.0f, 8000.0f));
			else if (filter instanceof GPUImageAlphaBlendFilter) ((GPUImageAlphaBlendFilter) filter).setMix(range(percent, 0.0f, 1.0f));
		}
	}
}
