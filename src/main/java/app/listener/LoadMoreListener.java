package app.listener;

/**
 * Paged lists call it when the last rows come into view.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
