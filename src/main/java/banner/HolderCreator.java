/*
 * Factory that maps each banner position to a view type and builds that type's page holder.
 */
package banner;

/**
 * Picks the view type of each banner position and creates the page holder for a type.
 */
public interface HolderCreator<VH extends BannerHolder> {
    int getViewType(int position);

    VH createHolder(int viewType);
}
