package net;

/**
 * A failed request. Type 1: no connection; 401: login expired; otherwise the server's code.
 */
public class NetError extends Exception {
    public static final int NO_CONNECTION = 1;
    public static final int LOGIN_EXPIRED = 401;
    private final int type;

    public NetError(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
