package okhttp3;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Priority of a request: HIGH runs before NORMAL; within one value the larger number runs first.
 * A Request is immutable, so the priority is kept beside it, weakly keyed by the request.
 */
public class OkPriority implements Comparable<OkPriority> {

    public enum PriorityValue {
        HIGH, NORMAL
    }

    /**
     * Weak keys let a finished request and its priority be collected together; WeakHashMap is not
     * thread-safe, hence the locks.
     */
    private static final Map<Request, OkPriority> priorities = new WeakHashMap<>();

    final PriorityValue value;
    final int number;

    public OkPriority(PriorityValue value, int number) {
        this.value = value;
        this.number = number;
    }

    public static void setPriority(Request request, OkPriority priority) {
        synchronized (priorities) {
            priorities.put(request, priority);
        }
    }

    static OkPriority getPriority(Request request) {
        synchronized (priorities) {
            return priorities.get(request);
        }
    }

    /**
     * Negative when this one runs first.
     */
    @Override
    public int compareTo(OkPriority other) {
        if (value != other.value) {
            // Enum order decides: HIGH is declared first, so it sorts first.
            return value.compareTo(other.value);
        }
        // Arguments are swapped so the larger number comes first, e.g. 5 against 3 gives -1.
        return Integer.compare(other.number, number);
    }
}
