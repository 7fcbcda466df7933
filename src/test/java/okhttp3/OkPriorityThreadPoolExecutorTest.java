/*
 * Checks that an OkHttp client whose Dispatcher runs on a single-thread
 * OkPriorityThreadPoolExecutor with a PriorityBlockingQueue starts queued calls in priority order.
 * A blocking task holds the one thread while four calls are enqueued with OkPriority values. The
 * task is then released, each callback records its call's tag, and the recorded order is compared
 * with the expected one.
 */
package okhttp3;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class OkPriorityThreadPoolExecutorTest {

    /**
     * With the only thread busy, queued calls run high ones first (newest first), then normal ones
     * (oldest first), as HttpRequest numbers them.
     */
    @Test
    public void queuedCallsRunByPriority() throws Exception {
        // Core and maximum size of 1 mean only one task runs at a time, so the queue's ordering
        // alone decides which call starts next.
        OkPriorityThreadPoolExecutor executor = new OkPriorityThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
        OkHttpClient client = new OkHttpClient.Builder().dispatcher(new Dispatcher(executor)).build();
        final CountDownLatch busy = new CountDownLatch(1);
        // This task occupies the only thread until busy is counted down, so all four enqueued
        // calls wait in the priority queue instead of starting as they arrive.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        // Callbacks run on the executor's single thread, so additions never overlap, and
        // done.await makes them visible to the test thread afterwards.
        final List<String> order = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(4);
        String[] names = {"normal1", "high2", "normal3", "high4"};
        for (int i = 0; i < names.length; i++) {
            // Either callback records the tag, so whether the call to port 1 succeeds or fails
            // does not matter; only the order in which calls start is checked.
            Request request = new Request.Builder().url("http://127.0.0.1:1/").tag(names[i]).build();
            boolean high = names[i].startsWith("high");
            // Priorities become high2 = (HIGH, 2), high4 = (HIGH, 4), normal1 = (NORMAL, -1) and
            // normal3 = (NORMAL, -3). The expected order follows if, within a level, the larger
            // number runs first: 4 before 2, and -1 before -3.
            OkPriority.setPriority(request, new OkPriority(high ? OkPriority.PriorityValue.HIGH
                    : OkPriority.PriorityValue.NORMAL, high ? i + 1 : -(i + 1)));
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    order.add((String) call.request().tag());
                    done.countDown();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    order.add((String) call.request().tag());
                    done.countDown();
                }
            });
        }
        busy.countDown();
        // A timeout is not failed here, but it leaves order with fewer than four entries, so the
        // assertion below fails instead.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("high4", "high2", "normal1", "normal3"), order);
        executor.shutdown();
    }
}
