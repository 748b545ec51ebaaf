package app.lists;

import java.util.ArrayList;

/**
 * The list CollectionUtils.filterScopes fills with the scopes it keeps.
 */
public final class ScopeList extends ArrayList {
}
