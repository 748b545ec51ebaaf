package pe.com.selnelia;

import app.AppContext;

/**
 * Application class; all behaviour comes from AppContext.
 */
public class SieApplication extends AppContext {
}
