/*
 * Resolves a ViewEntry from an event name or a ViewRequest by asking a fixed chain of finders,
 * registry first and default finder last.
 */
package viewfinder;

import defaults.DefaultViewFinder;
import fragment.FragmentViewFinder;
import item.ItemViewFinder;
import page.PageViewFinder;
import request.ViewRequest;
import tab.TabViewFinder;

public class ViewFactory {

    // Each finder is tried in turn; the first non-null result wins.
    public static ViewEntry findView(String eventName) {
        // Registered entries take priority over every finder.
        ViewEntry view = ViewRegistry.find(eventName);

        if(view == null)
            view = TabViewFinder.find(eventName);
        if(view == null)
            view = ItemViewFinder.find(eventName);
        if(view == null)
            view = PageViewFinder.find(eventName);
        if(view == null)
            view = FragmentViewFinder.find(eventName);
        if(view == null)
            view = DefaultViewFinder.find(eventName);

        return view;
    }

    /**
     * Same chain keyed by request, but no item finder is consulted here.
     */
    public static ViewEntry findViewFor(ViewRequest viewRequest) {
        ViewEntry view = ViewRegistry.findFor(viewRequest);

        if(view == null)
            view = TabViewFinder.findFor(viewRequest);
        if(view == null)
            view = PageViewFinder.findFor(viewRequest);
        if(view == null)
            view = FragmentViewFinder.findFor(viewRequest);
        // Returns null only when the default finder also finds nothing.
        if(view == null)
            view = DefaultViewFinder.findFor(viewRequest);

        return view;
    }

}
