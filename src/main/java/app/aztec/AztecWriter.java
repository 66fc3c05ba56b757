/*
 * Encodes a string as an Aztec symbol and scales it into a BitMatrix at least as large as
 * requested. The hint-taking encode reads the charset (default ISO-8859-1), the error-correction
 * percent (default 33) and the layer count (default 0). encodeWithCharset rejects any format other
 * than AZTEC, turns the text into bytes and runs Encoder.encode. renderMatrix then enlarges the
 * symbol by one whole-number factor and centres it.
 */
package app.aztec;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Null hints fall through to the defaults.
        return encode(contents, format, width, height, null);
    }

    private static BitMatrix encodeWithCharset(String contents, BarcodeFormat format, int width, int height,
                                          Charset charset, int eccPercent, int layers) {
        // The format is checked before any bytes are encoded.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }

        return renderMatrix(Encoder.encode(contents.getBytes(charset), eccPercent, layers), width, height);
    }

    private static BitMatrix renderMatrix(AztecCode code, int width, int height) {
        BitMatrix input = code.getMatrix();
        // The exception thrown here carries no message.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // A requested size smaller than the symbol is raised to the symbol size, so multiple is at
        // least 1.
        int qrWidth = Math.max(width, inputWidth);
        int qrHeight = Math.max(height, inputHeight);
        // Integer division keeps the modules square. For example, a 23x23 symbol in 100x80 gives
        // min(4, 3) = 3, with padding (100-69)/2 = 15 left and (80-69)/2 = 5 on top.
        int multiple = Math.min(qrWidth / inputWidth, qrHeight / inputHeight);
        int leftPadding = (qrWidth - (inputWidth * multiple)) / 2;
        int topPadding = (qrHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(qrWidth, qrHeight);
        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY)) {
                    // Each dark module becomes a filled multiple x multiple block, and light
                    // modules stay unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                // Charset.forName throws for an unknown or illegal charset name.
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // toString lets the hint be an Integer or a numeric String, and other text throws
                // NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                // The default of 0 is passed to Encoder unchanged.
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeWithCharset(contents, format, width, height, charset, eccPercent, layers);
    }

}
