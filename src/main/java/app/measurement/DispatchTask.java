/*
 * Runnable that does one of two jobs, chosen by kind. Kind 0 prepares a MeasurementBinder's
 * measurement component and then hands it an AppInfo. Any other kind runs a task through a
 * dispatcher and reports the outcome on that dispatcher's result object. The constructor takes the
 * target before the argument.
 */
package app.measurement;

public final class DispatchTask
    implements Runnable
{

    public DispatchTask(int i, Object obj, Object obj1)
    {
        kind = i;
        argument = obj1;
        target = obj;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
        case 0: // '\0'
            MeasurementBinder measurementbinder = (MeasurementBinder) target;
            measurementbinder.measurement.prepare();
            measurementbinder.measurement.processAppInfo((AppInfo) argument);
            return;

        default:
            za.n_2 dispatcher = (za.n_2) target;
            za.b0_2 result = dispatcher.A;
            za.i_2 task = (za.i_2) argument;
            // When task.k() is true, d is never called and only s runs on the result.
            if (task.k())
            {
                result.s();
            } else
            {
                Object obj;
                try
                {
                    obj = dispatcher.s.d(task);
                }
                catch (za.g_2 failure)
                {
                    // A za.g_2 failure is unwrapped when its cause is an Exception, and q gets
                    // that cause. Otherwise the wrapper itself goes to q.
                    if (failure.getCause() instanceof Exception)
                    {
                        result.q((Exception) failure.getCause());
                        return;
                    }
                    result.q(failure);
                    return;
                }
                catch (Exception exception)
                {
                    result.q(exception);
                    return;
                }
                result.r(obj);
            }
            return;
        }
    }

    public final int kind;
    public final Object argument;
    public final Object target;
}
