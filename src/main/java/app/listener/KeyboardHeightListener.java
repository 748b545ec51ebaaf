package app.listener;

/**
 * Told when a place or favourite row changes its favourite state (star, alias edit). Not the
 * keyboard watcher of app.keyboard.KeyboardPopup.
 */
public interface KeyboardHeightListener {

    default void onPlaceFavoriteChanged(Object place, boolean favorito) {
    }

    default void onFavoriteChanged(Object item, boolean add, int position, boolean aliasEdited) {
    }

    default void onItemStateChanged(Object item, boolean state) {
    }
}
