/*
 * Decodes a MaxiCode symbol from a BitMatrix. BitMatrixParser reads the codewords, and
 * Reed-Solomon over the 64-element MaxiCode field corrects the primary message in codewords 0 to
 * 19. The mode in codeword 0 then sets the sizes of the secondary message, which is corrected as
 * two interleaved halves. Finally the data codewords of both messages are joined and passed to
 * DecodedBitStreamParser.
 */
package maxicode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {
    private final ReedSolomonDecoder reedSolomon;

    public MaxiCodeDecoder() {
        // One decoder is reused by every correctErrors call.
        this.reedSolomon = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    // mode为0时纠正全部码字，为1或2时分别只纠正偶数或奇数位置的码字
    private void correctErrors(byte[] codewords, int start, int dataCodewords, int ecCodewords, int mode) throws ChecksumException {
        int divisor;
        // Example: 84 data and 40 ec codewords in mode 1 give count 124, a 62-int array holding
        // positions 0, 2, 4 and so on, and 20 ec symbols for the decoder.
        int count = (dataCodewords + ecCodewords);
        if (mode == 0) {
            divisor = 1;
        } else {
            divisor = 2;
        }
        int[] codewordsInts = new int[(count / divisor)];
        for (int i = 0; i < count; i++) {
            // i / divisor maps an interleaved position to its packed index; for example, position
            // 7 goes to index 3 in mode 2.
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = codewords[i + start] & 255;
            }
        }
        try {
            this.reedSolomon.decode(codewordsInts, ecCodewords / divisor);
            // Only data positions are copied back, so the corrected ec codewords are not written
            // into the array.
            for (int i = 0; i < dataCodewords; i++) {
                if (mode == 0 || i % 2 == mode - 1) {
                    codewords[i + start] = (byte) codewordsInts[i / divisor];
                }
            }
        } catch (ReedSolomonException ignored) {
            // A Reed-Solomon failure is reported to callers as a ChecksumException.
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BitMatrix bitMatrix, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException {
        BitMatrixParser bitMatrixParser = new BitMatrixParser(bitMatrix);
        byte[] codewords = bitMatrixParser.readCodewords();
        // The primary message is corrected first so that the mode below is read from corrected
        // data.
        correctErrors(codewords, 0, 10, 10, 0);
        // The mode is the low four bits of the first codeword.
        int mode = codewords[0] & 0xf;
        // The size 94 is 10 primary data bytes plus 84 secondary data bytes for modes 2 to 4; mode
        // 5 replaces it with 10 + 68 = 78.
        byte[] dataBytes = new byte[94];
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode == 5) {
                dataBytes = new byte[78];
                correctErrors(codewords, 20, 68, 56, 1);
                correctErrors(codewords, 20, 68, 56, 2);
            } else {
                // Any mode other than 2, 3, 4 or 5 is rejected before the secondary message is
                // touched.
                throw FormatException.getFormatInstance();
            }
        } else {
            correctErrors(codewords, 20, 84, 40, 1);
            correctErrors(codewords, 20, 84, 40, 2);
        }
        System.arraycopy(codewords, 0, dataBytes, 0, 10);
        // Copying from index 20 skips the primary ec codewords 10 to 19, so only data reaches the
        // parser.
        System.arraycopy(codewords, 20, dataBytes, 10, dataBytes.length - 10);
        return DecodedBitStreamParser.decode(dataBytes, mode);
    }
}
