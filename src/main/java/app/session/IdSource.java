package app.session;

import c7.j_2;

/**
 * getId() takes no refresh flag, while fetch lets the caller force a refresh.
 */
public interface IdSource {
    j_2 getId();
    j_2 fetch(boolean forceRefresh);
}
