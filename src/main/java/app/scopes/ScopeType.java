package app.scopes;

/**
 * A member scope; CollectionUtils.filterScopes drops null ones and the shared DEFAULT one.
 */
public interface ScopeType {

    final class Defaults {
        // The empty scope every owner without members shares
        public static final ScopeType DEFAULT = new ScopeType() {
        };

        private Defaults() {
        }
    }
}
