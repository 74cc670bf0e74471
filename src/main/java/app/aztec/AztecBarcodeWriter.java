/*
 * Turns a string into a scaled Aztec bit matrix. Hints choose the charset, the error-correction
 * percentage and the layer count, and the library encoder builds the symbol. renderMatrix then
 * enlarges the symbol by a whole-number factor and centers it in the requested area.
 */
package app.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

/**
 * This can be used to encode the contents of AZTEC codes.
 */
public final class AztecBarcodeWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Uses the defaults set in the hinted overload.
        return encode(contents, format, width, height, null);
    }

    private static BitMatrix encodeAztec(String contents,
                                      BarcodeFormat format,
                                      int width,
                                      int height,
                                      Charset charset,
                                      int eccPercent,
                                      int layers) {
        // The format is checked only after the hints are parsed, so a bad hint fails before a
        // wrong format is reported.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }

        // String.getBytes replaces characters the charset can't represent before the bytes reach
        // the encoder.
        AztecCode aztec = Encoder.encode(contents.getBytes(charset), eccPercent, layers);
        return renderMatrix(aztec, width, height);
    }



    private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
        BitMatrix matrix = aztec.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Requested sizes smaller than the symbol are raised to the symbol size, so a 0x0 request
        // yields the bare symbol at scale 1 with no padding.
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // The scale is the largest whole factor that fits both axes, and the leftover space is
        // split evenly. For example, a 15x15 symbol in 100x80 gives min(6, 5) = 5, a 75x75 image,
        // a left padding of (100 - 75) / 2 = 12 and a top padding of (80 - 75) / 2 = 2.
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        // Each dark module becomes a filled square of multiple by multiple pixels, and light
        // modules stay unset.
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                     Map<EncodeHintType,?> hints) {
        // The defaults are ISO-8859-1, 33 percent error correction and 0 layers, which the library
        // encoder takes as choosing the symbol size itself.
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            // Hint values are read through toString, so String and Integer values both work. A
            // non-numeric value makes parseInt throw NumberFormatException, and an unknown charset
            // name makes Charset.forName throw.
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }
}
