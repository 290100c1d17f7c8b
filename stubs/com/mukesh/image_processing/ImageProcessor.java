// Small working replacement for the outside image-processing library: only the filters that the editor calls.
package com.mukesh.image_processing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

public class ImageProcessor {

    private interface PixelFilter {
        int apply(int alpha, int red, int green, int blue);
    }

    public Bitmap doInvert(Bitmap src) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int red, int green, int blue) {
                return Color.argb(alpha, 255 - red, 255 - green, 255 - blue);
            }
        });
    }

    public Bitmap doGreyScale(Bitmap src) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int red, int green, int blue) {
                int grey = grey(red, green, blue);
                return Color.argb(alpha, grey, grey, grey);
            }
        });
    }

    public Bitmap doGamma(Bitmap src, final double red, final double green, final double blue) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int r, int g, int b) {
                return argb(alpha, gamma(r, red), gamma(g, green), gamma(b, blue));
            }
        });
    }

    public Bitmap doColorFilter(Bitmap src, final double red, final double green, final double blue) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int r, int g, int b) {
                return argb(alpha, r * red, g * green, b * blue);
            }
        });
    }

    public Bitmap doBrightness(Bitmap src, final int value) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int red, int green, int blue) {
                return argb(alpha, red + value, green + value, blue + value);
            }
        });
    }

    public Bitmap createSepiaToningEffect(Bitmap src, final int depth, final double red, final double green, final double blue) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int r, int g, int b) {
                int grey = grey(r, g, b);
                return argb(alpha, grey + depth * red, grey + depth * green, grey + depth * blue);
            }
        });
    }

    public Bitmap decreaseColorDepth(Bitmap src, final int bitOffset) {
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int red, int green, int blue) {
                return Color.argb(alpha, red - red % bitOffset, green - green % bitOffset, blue - blue % bitOffset);
            }
        });
    }

    public Bitmap createContrast(Bitmap src, double value) {
        final double contrast = Math.pow((100 + value) / 100, 2);
        return filter(src, new PixelFilter() {
            public int apply(int alpha, int red, int green, int blue) {
                return argb(alpha, contrast(red, contrast), contrast(green, contrast), contrast(blue, contrast));
            }
        });
    }

    public Bitmap rotate(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private Bitmap filter(Bitmap src, PixelFilter pixelFilter) {
        int width = src.getWidth(), height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = pixelFilter.apply(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int grey(int red, int green, int blue) {
        return (int) (0.299 * red + 0.587 * green + 0.114 * blue);
    }

    private static double gamma(int channel, double gamma) {
        return 255 * Math.pow(channel / 255.0, 1 / gamma);
    }

    private static double contrast(int channel, double contrast) {
        return ((channel / 255.0 - 0.5) * contrast + 0.5) * 255;
    }

    private static int argb(int alpha, double red, double green, double blue) {
        return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(double channel) {
        return (int) Math.max(0, Math.min(255, channel));
    }
}
