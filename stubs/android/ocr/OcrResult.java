// Stand-in for the on-device text recogniser's result (ML-Kit style Text): the recognised text.
package ocr;

public class OcrResult {
    private final String text;

    OcrResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
