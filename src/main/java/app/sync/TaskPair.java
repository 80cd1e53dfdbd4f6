/*
 * Holds two RxJava Schedulers, first and second, fixed at construction.
 */
package app.sync;

import io.reactivex.rxjava3.core.Scheduler;

public final class TaskPair {
    public final Scheduler first;
    public final Scheduler second;

    public TaskPair(Scheduler first, Scheduler second) {
        this.first = first;
        this.second = second;
    }
}
