/*
 * Single callback delivering the text the user submitted, as a String.
 */
package app.callback;

public interface TextSubmitListener {
    void onTextSubmit(String text);
}
