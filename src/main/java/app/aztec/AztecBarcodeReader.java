/*
 * Decodes an Aztec symbol from a binarized image in up to two passes. The library detector first
 * looks for the symbol as-is and then as a mirror image, and each symbol it finds goes to the
 * library decoder. The pass that succeeds supplies the corner points. Those points can be reported
 * to a hint callback, and they are packed with the decoded text, raw bits and optional metadata
 * into a Result. No state is kept between calls.
 */
package app.aztec;

import java.util.List;
import java.util.Map;

import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.DecoderResult;

/**
 * Decodes Aztec codes
 */
public final class AztecBarcodeReader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Same as passing null hints, so no point callback is notified.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {
        // Exceptions from the first pass are kept so that, when both passes fail, the first pass's
        // error is thrown rather than the second's.
        NotFoundException notFoundException = null;
        FormatException formatException = null;
        Detector detector = new Detector(image.getBlackMatrix());
        
        DecoderResult decoderResult = null;
        ResultPoint[] points = null;
        // Any failure here leaves decoderResult null, which triggers the mirrored retry below.
        try {
            AztecDetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            Decoder decoder = new Decoder();
            decoderResult = decoder.decode(detectorResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }
        if (decoderResult == null) {
            try {
                AztecDetectorResult detectorResult = detector.detect(true);
                points = detectorResult.getPoints();
                Decoder decoder = new Decoder();
                decoderResult = decoder.decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        if (hints != null) {
            ResultPointCallback rpcb =
                    (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // points is non-null here, because decoderResult is set only after the same pass
                // has set points.
                for (ResultPoint point : points) {
                    rpcb.foundPossibleResultPoint(point);
                }
            }
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), decoderResult.getNumBits(),
                points, BarcodeFormat.AZTEC, System.currentTimeMillis());

        // Byte segments and the error-correction level are attached only when the decoder produced
        // them.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
    }
}
