/*
 * Reports a chosen spec's id, price, stock, product code and picture URL.
 */
package app.callback;

public interface SpecSelectListener {
    public void onSpecSelected(int specId, double price, int stock, String productCode, String picUrl);
}
