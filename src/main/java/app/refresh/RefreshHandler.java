package app.refresh;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh handler of the screens that host a PtrFrameLayout.
 */
public interface RefreshHandler extends PtrHandler {
}
