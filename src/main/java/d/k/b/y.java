/*
 * Handler that runs on a given Looper and dispatches three message codes. Code 8 passes each item
 * of a batch list to its own f.a, and code 13 passes each action of a batch to its a.b. Code 3
 * hands one action to Picasso.a, first logging "canceled" when action.a.o is set. Any other code
 * throws AssertionError.
 */
package d.k.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class y extends Handler {
    public y(Looper looper) {
        super(looper);
    }

    @Override public void handleMessage(Message msg) {
        // msg.obj must be the type each case casts it to, or the cast throws ClassCastException.
        switch (msg.what) {
            case 8: {
                @SuppressWarnings("unchecked") List<i> batch = (List<i>) msg.obj;
                //noinspection ForLoopReplaceableByForEach
                for (int index = 0, n = batch.size(); index < n; index++) {
                    i hunter = batch.get(index);
                    hunter.f.a(hunter);
                }
                break;
            }
            case 3: {
                a_2 action = (a_2) msg.obj;
                if (action.a.o) {
                    P.a("Main", "canceled", action.b.b(),
                            "target got garbage collected");
                }
                Picasso.a(action.a, action.c());
                break;
            }
            case 13:
                @SuppressWarnings("unchecked") List<a_2> batch = (List<a_2>) msg.obj;
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0, n = batch.size(); i < n; i++) {
                    a_2 action = batch.get(i);
                    action.a.b(action);
                }
                break;
            default:
                throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    }
}
