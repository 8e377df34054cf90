/*
 * Holds one host-set flag as volatile static state for any thread.
 */
package app.dialog;

public class AuthState {
    /** Set by a host that skips the real-name prompt after login. */
    public static volatile boolean skipAuth;
}
