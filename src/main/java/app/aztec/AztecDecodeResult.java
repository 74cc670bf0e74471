/*
 * An immutable detection result that adds the symbol's compact flag, layer count and data block
 * count to the matrix and corner points kept by DetectorResult.
 */
package app.aztec;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * Encapsulates the result of detecting an Aztec Code symbol.
 */
public final class AztecDecodeResult extends DetectorResult {
    private final boolean compact;
    private final int layers;
    private final int dataBlocks;

    /**
     * All three extra values are stored as given, with no range checks.
     */
    public AztecDecodeResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int layers,
                             int dataBlocks) {
        super(bits, points);
        this.compact = compact;
        this.layers = layers;
        this.dataBlocks = dataBlocks;
    }

    public int getLayers() {
        return layers;
    }

    public int getDataBlocks() {
        return dataBlocks;
    }

    public boolean isCompact() {
        return compact;
    }

}
