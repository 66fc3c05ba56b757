/*
 * Decodes an Aztec symbol from a binary bitmap. It makes one Detector over the bitmap's black
 * matrix and tries a plain detection and decode. If that fails, it tries a second time with
 * detect(true). It then passes the result points to an optional callback hint. Finally it wraps
 * the decoder's text, raw bytes, bit count and points in a Result tagged AZTEC, adding
 * byte-segment and error-correction metadata only when the decoder supplies them.
 */
package app.aztec;

import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.detector.Detector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        // Null hints mean no result-point callback is looked up.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap i, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {
        // getBlackMatrix can throw NotFoundException here, before either detection attempt, and
        // that exception leaves the method directly.
        Detector detector = new Detector(i.getBlackMatrix());
        // All four start null: after the first try, a null e marks failure, and r or f keeps the
        // first attempt's exception for a possible rethrow.
        DecoderResult e = null;
        NotFoundException r = null;
        FormatException f = null;
        ResultPoint[] q = null;
        try {
            // The same Detector instance serves both attempts.
            AztecDetectorResult detectorResult = detector.detect(false);
            q = detectorResult.getPoints();
            // If decoding throws, q still holds this attempt's points, but a successful retry
            // overwrites them.
            e = new Decoder().decode(detectorResult);
        } catch (NotFoundException re) {
            r = re;
        } catch (FormatException wf){
            f = wf;
        }
        // Retry with the mirrored detection when the normal one failed
        if (e ==  null) {
            try {
                AztecDetectorResult detectorResult = detector.detect((true));
                q = detectorResult.getPoints();
                e = new Decoder().decode(detectorResult);
            } catch (NotFoundException | FormatException re) {
                // The first attempt's error is rethrown instead of the retry's; a NotFoundException is checked
                // before a FormatException.
                if (r != null){
                    throw r;
                }else if (f != null){
                    throw f;
                }
                // Reached only when neither r nor f was stored by the first attempt.
                throw re;
            }
        }


        if (hints != null) {
            // The hint value must be a ResultPointCallback, or the cast throws ClassCastException.
            ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (rpcb != null) {
                // q comes from the attempt that succeeded, and each of its points is reported in
                // order.
                for (ResultPoint rp: q) {
                    rpcb.foundPossibleResultPoint(rp);
                }
            }
        }

        // The timestamp is taken at the moment the Result is built.
        Result result = new Result(e.getText(), e.getRawBytes(), e.getNumBits(), q, BarcodeFormat.AZTEC,
                System.currentTimeMillis());
        List<byte[]> byteSegments = e.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = e.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * Nothing is kept between calls, because each decode creates its own Detector and Decoder.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
