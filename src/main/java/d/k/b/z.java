package d.k.b;

import com.squareup.picasso.Picasso;

/**
 * Rethrows the given exception on the thread that runs it.
 */
public class z implements Runnable {
    public final Exception a;

    /**
     * The action argument is not stored; only the exception is kept.
     */
    public z(Thread action, Exception exception) {
        this.a = exception;
    }

    @Override public void run() {
        // Wrapping means callers see a RuntimeException whose cause is the stored exception.
        throw new RuntimeException(a);
    }
}
