package okhttp3;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs OkHttp's async calls so that, once they queue up in a priority queue, the call of the
 * highest {@link OkPriority} runs next. Each task is wrapped in a comparable runnable; a task with
 * no priority comes after all others.
 */
public class OkPriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public OkPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        OkPriority priority = null;
        // Only OkHttp's async calls carry a request; any other runnable keeps a null priority.
        if (command instanceof RealCall.AsyncCall) {
            priority = OkPriority.getPriority(((RealCall.AsyncCall) command).request());
        }
        // Wrapped even without a priority, so a priority queue only ever compares
        // PriorityRunnables. Ordering applies only to queued tasks; one handed straight to a free
        // thread runs at once.
        super.execute(new PriorityRunnable(command, priority));
    }

    private static final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private final Runnable task;
        private final OkPriority priority;

        PriorityRunnable(Runnable task, OkPriority priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            if (priority == null || other.priority == null) {
                // Null sorts after any priority; two nulls compare equal, and a priority queue
                // does not keep equal tasks in arrival order.
                return priority == other.priority ? 0 : (priority == null ? 1 : -1);
            }
            return priority.compareTo(other.priority);
        }
    }
}
