/*
 * Reports a loaded default address, or that none was found.
 */
package app.callback;

import com.zalnolix.egarage.model.DefaultAddressData;

public interface DefaultAddressListener {
    void onAddressLoaded(DefaultAddressData defaultAddressData);
    void onAddressEmpty();
}
