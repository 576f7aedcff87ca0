/*
 * Converts a bitmap row by row into a complete raster print command, header included, ready to
 * send after the PrinterCommands setup. Both public entry points use the same conversion.
 */
package app.utils.common;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into ESC/POS raster bytes (GS v 0): one bit a pixel, eight pixels a byte, a set
 * bit printed black. Dark opaque pixels print; light or transparent ones stay white.
 */
public class PrintBitmaps {

    /** A picture, such as the logo. */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        return raster(bitmap);
    }

    /** One line of text drawn dark on a light background. */
    public static byte[] decodeTextBitmap(Bitmap bitmap) {
        return raster(bitmap);
    }

    private static byte[] raster(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        // Rows are padded to whole bytes: a width of 100 gives 13 bytes a row, with the last four
        // bits left white.
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        // Width in bytes and height in dots follow the mode byte 0, each as a little-endian 16-bit
        // pair.
        out[4] = (byte) (rowBytes & 0xFF);
        out[5] = (byte) ((rowBytes >> 8) & 0xFF);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) ((height >> 8) & 0xFF);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = row[x];
                // Weights of 299, 587 and 114 per thousand: mid grey 128,128,128 gives 128, which
                // is not below the threshold and stays white.
                int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) >= 128 && luminance < 128) {
                    // Most significant bit first: x = 0 sets 0x80, and x = 9 sets 0x40 of the
                    // row's second byte.
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
