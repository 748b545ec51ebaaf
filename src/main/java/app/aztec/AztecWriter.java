/*
 * Encodes a string as an Aztec symbol with ZXing's Encoder and draws it into a BitMatrix at least
 * as large as the requested size. The public encode methods read the charset, error-correction
 * percent and layer count from the hints, falling back to ISO-8859-1, 33 and 0. encodeAztec checks
 * the format and turns the text into bytes. renderMatrix then scales the symbol's modules by a
 * whole factor and centers them.
 */
package app.aztec;

import com.google.zxing.Writer;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AztecWriter implements Writer {

    private static BitMatrix encodeAztec(String contents,
                                                      com.google.zxing.BarcodeFormat format,
                                                      int width,
                                                      int height,
                                                      Charset charset,
                                                      int eccPercent,
                                                      int layers) {
        // Only AZTEC is accepted, and the check runs before any encoding work.
        if (format != com.google.zxing.BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }

        // The text becomes bytes in the chosen charset, and eccPercent and layers go to
        // Encoder.encode unchanged.
        return renderMatrix(Encoder.encode(contents.getBytes(charset), eccPercent, layers), width, height);
    }

    private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
        BitMatrix matrix = aztec.getMatrix();
        // A symbol without a matrix stops rendering with IllegalStateException.
        if (matrix == null) {
            throw new IllegalStateException();
        }

        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();

        // The output is never smaller than the symbol, so a requested width or height of 0 gives
        // the symbol's own size at scale 1.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // Scale each module by the largest whole factor that fits and center the symbol.
        int scale = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        // Example: a 23-module symbol in a 100x100 request gets scale 100/23 = 4 and spans 92
        // pixels, so leftPadding = topPadding = (100 - 92) / 2 = 4.
        int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
        int topPadding = (outputHeight - (matrixHeight * scale)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // The output position advances by scale for each input module. Each set module fills a
        // scale-by-scale block, and unset modules stay clear because a new BitMatrix starts with
        // every bit cleared.
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += scale) {
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += scale) {
                if (matrix.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, scale, scale);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height) {
        // Null hints means every default below is used.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                        com.google.zxing.BarcodeFormat format,
                        int width,
                        int height,
                        Map hints) {

        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(com.google.zxing.EncodeHintType.CHARACTER_SET)) {
                // The hint value is read through toString. An unknown charset name makes
                // Charset.forName throw.
                charset = Charset.forName(hints.get(com.google.zxing.EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(com.google.zxing.EncodeHintType.ERROR_CORRECTION)) {
                // A hint value that is not an integer string makes parseInt throw
                // NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(com.google.zxing.EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(com.google.zxing.EncodeHintType.AZTEC_LAYERS)) {
                // Without this hint, layers stays 0 and is passed to Encoder.encode as 0.
                layers = Integer.parseInt(hints.get(com.google.zxing.EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }
}
