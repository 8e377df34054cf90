/*
 * A first-in, first-out queue of dialog steps; the lock guards only the deque, and a step runs
 * outside it, so it may add more steps while running.
 */
package app.dialog;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The dialogs that follow a login, one after the other: each, when done, runs showNext().
 */
public class DialogQueue {
    private static final Deque<Runnable> QUEUE = new ArrayDeque<>();

    public static synchronized void add(Runnable show) {
        QUEUE.add(show);
    }

    public static void showNext() {
        Runnable next;
        synchronized (DialogQueue.class) {
            next = QUEUE.poll();
        }
        if (next != null) next.run();
    }
}
