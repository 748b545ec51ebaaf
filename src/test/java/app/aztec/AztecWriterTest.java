/*
 * Checks that AztecWriter encodes a short text into a 120 by 120 matrix that ZXing's AztecReader
 * decodes back.
 */
package app.aztec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

public class AztecWriterTest {

    @Test
    public void encodesTextThatReadsBack() throws Exception {
        BitMatrix matrix = new AztecWriter().encode("Taxi 322", BarcodeFormat.AZTEC, 120, 120);
        assertEquals(120, matrix.getWidth());
        assertEquals(120, matrix.getHeight());

        // Set modules become opaque black ARGB pixels and clear ones white, stored row by row at
        // y*120+x.
        int[] pixels = new int[120 * 120];
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                pixels[y * 120 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // HybridBinarizer turns the pixels' luminance back into black and white bits for the
        // reader.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 120, pixels)));
        assertEquals("Taxi 322", new AztecReader().decode(bitmap).getText());
    }
}
