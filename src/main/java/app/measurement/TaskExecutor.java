/*
 * Executor that runs nothing directly. It posts each task to the task queue it fetches from the
 * EventHelper on every call.
 */
package app.measurement;

import java.util.concurrent.Executor;

public final class TaskExecutor
    implements Executor
{

    public TaskExecutor(EventHelper eventhelper)
    {
        helper = eventhelper;
    }

    @Override
    public final void execute(Runnable runnable)
    {
        helper.getTaskQueue().post(runnable);
    }

    public final EventHelper helper;
}
