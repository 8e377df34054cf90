/*
 * Holds one flag that NorviTor.init sets after applying the config.
 */
package app.dialog;

public class SdkInit {
    /** Set once the config is fetched and applied. */
    public static volatile boolean initialized;
}
