/*
 * Round-trips text through AztecBarcodeWriter and AztecBarcodeReader. image() paints a BitMatrix
 * into ARGB pixels with a white border and binarizes them, so the reader gets an image rather than
 * the raw matrix. The tests cover decoding, sizing, refusal of other formats and a blank image.
 */
package push

import app.aztec.AztecBarcodeReader
import app.aztec.AztecBarcodeWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

// Aztec codes written by the app's writer and read back by its reader (ZXing underneath).
class AztecBarcodeTest {

    private fun image(matrix: BitMatrix): BinaryBitmap {
        // A quiet zone of white around the symbol, as a printed code has.
        val margin = 20
        // Each dimension grows by the margin on both sides, so a 200-module matrix becomes 240
        // pixels.
        val width = matrix.width + 2 * margin
        val height = matrix.height + 2 * margin
        // Every pixel starts opaque white; set modules are then painted opaque black, shifted by
        // the margin in both directions.
        val pixels = IntArray(width * height) { 0xFFFFFFFF.toInt() }
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix.get(x, y)) pixels[(y + margin) * width + x + margin] = 0xFF000000.toInt()
        }
        return BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
    }

    @Test
    fun writtenCodeReadsBackWithItsText() {
        val text = "ORDER-1042|shipment 77"
        // The 200 by 200 size is a request; the hint asks for 50 percent error correction.
        val matrix = AztecBarcodeWriter().encode(text, BarcodeFormat.AZTEC, 200, 200,
            mapOf(EncodeHintType.ERROR_CORRECTION to 50))

        val result = AztecBarcodeReader().decode(image(matrix))

        assertEquals(text, result.text)
        assertEquals(BarcodeFormat.AZTEC, result.barcodeFormat)
    }

    @Test
    fun symbolIsScaledIntoTheAskedSizeButNeverBelowItsOwn() {
        val writer = AztecBarcodeWriter()
        val scaled = writer.encode("A", BarcodeFormat.AZTEC, 100, 100)
        val tiny = writer.encode("A", BarcodeFormat.AZTEC, 1, 1)

        assertEquals(100, scaled.width)
        // A 1 by 1 request keeps the symbol at its own size, which lands between 15 and 30 modules
        // and stays square.
        assertTrue(tiny.width in 15..30)
        assertEquals(tiny.width, tiny.height)
    }

    @Test(expected = IllegalArgumentException::class)
    fun otherFormatsAreRefused() {
        AztecBarcodeWriter().encode("A", BarcodeFormat.QR_CODE, 100, 100)
    }

    @Test(expected = NotFoundException::class)
    fun blankImageHasNoCode() {
        // An all-white 60 by 60 matrix makes the reader throw NotFoundException rather than return
        // an empty result.
        AztecBarcodeReader().decode(image(BitMatrix(60, 60)))
    }
}
