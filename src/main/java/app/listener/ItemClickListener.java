package app.listener;

/**
 * Row-tap callback of the lists. Each screen answers the one call its adapter makes, so the
 * others do nothing by default.
 */
public interface ItemClickListener {

    default void onItemClick(Object item) {
    }

    default void onItemSelected(Object item) {
    }

    default void onMaestroSelected(Object item) {
    }
}
