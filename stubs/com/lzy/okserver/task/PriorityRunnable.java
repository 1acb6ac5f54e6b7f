// Stand-in for OkServer's com.lzy.okserver.task.PriorityRunnable (library not served by any registry): a task
// with a priority; in XExecutor's queue higher priorities run first, equal ones in the order they came.
package com.lzy.okserver.task;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final int priority;
    public final Runnable obj;
    private final long sequence = SEQUENCE.getAndIncrement();

    public PriorityRunnable(int priority, Runnable obj) {
        this.priority = priority;
        this.obj = obj;
    }

    @Override
    public void run() {
        obj.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(sequence, other.sequence);
    }
}
