package app.aztec;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * Extends {@link DetectorResult} with Aztec-specific information like the number
 * of layers and whether the code is compact.
 */
public final class AztecDetectorResult extends DetectorResult {

    private final boolean compact;
    private final int layers;
    private final int dataBlocks;

    /**
     * Values are stored as given, with no range check on layers or dataBlocks, so callers must
     * pass the values their detector found.
     */
    public AztecDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int layers, int dataBlocks) {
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
