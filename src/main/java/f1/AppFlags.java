package f1;

public class AppFlags {
    /** True while a minor's play time is being counted. */
    public static volatile boolean IS_TIMING;
}
