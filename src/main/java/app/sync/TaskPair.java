package app.sync;

import reactive.WorkScheduler;

/**
 * Plain holder for two schedulers, both set once at construction.
 */
public final class TaskPair {
    public final WorkScheduler first;
    public final WorkScheduler second;

    public TaskPair(WorkScheduler first, WorkScheduler second) {
        this.first = first;
        this.second = second;
    }
}
