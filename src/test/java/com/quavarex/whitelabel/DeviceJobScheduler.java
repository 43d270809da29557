package com.quavarex.whitelabel;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The device's job scheduler for the tests: work queued for a JobIntentService runs in a new instance of it
 * on the main looper (Robolectric's own scheduler only records it), and the queued intents are kept.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /**
     * Static and shared by all tests. It holds every queued intent in enqueue order, not only
     * registrations, and fresh() empties it.
     */
    static final List<Intent> work = new ArrayList<>();

    /** Forgets the queued work and the scheduler JobIntentService keeps from earlier tests. */
    public static void fresh() throws ReflectiveOperationException {
        work.clear();
        // JobIntentService caches one work enqueuer per service class in this private static map.
        // Clearing it makes the next enqueue build a new one in the current test.
        Field cache = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The device registrations queued so far. */
    public static List<Intent> registrations() {
        List<Intent> r = new ArrayList<>();
        for (Intent i : work) {
            // Only intents with this action count as device registrations.
            if ("fcm_register_device".equals(i.getAction())) {
                r.add(i);
            }
        }
        return r;
    }

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(item.getIntent());
        // The work is posted, not run inside enqueue. The caller returns first, and the work runs
        // when a test idles the main looper, as waitUntil does.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(job.getService().getClassName());
                // A new service instance handles exactly one item and is destroyed afterwards.
                // onHandleWork is protected, hence the reflection.
                ServiceController<? extends Service> service = Robolectric.buildService(type).create();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service.get(), item.getIntent());
                service.destroy();
            } catch (ReflectiveOperationException e) {
                // The failure is thrown on the main looper, so it surfaces in the test that idles
                // it.
                throw new IllegalStateException(e);
            }
        });
        // Robolectric's scheduler still records the job as well.
        return super.enqueue(job, item);
    }
}
