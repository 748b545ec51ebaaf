/*
 * Empty subclass of AppContext; all behavior comes from AppContext unchanged.
 */
package pe.com.selnelia;

import app.AppContext;

public class SieApplication extends AppContext {
}
