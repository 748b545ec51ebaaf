package pe.com.selnelia;

import base.BaseApplication;

/**
 * Application class; all behaviour comes from BaseApplication.
 */
public class SieApplication extends BaseApplication {
}
