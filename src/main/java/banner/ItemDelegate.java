package banner;

/**
 * A banner page kind that a HolderCreator hands out for one view type.
 */
public interface ItemDelegate<T> extends BannerHolder<T> {
}
