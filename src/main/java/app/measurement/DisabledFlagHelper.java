package app.measurement;

/**
 * Does no initialization work; performInit always returns false.
 */
public final class DisabledFlagHelper extends InitializableComponent
{

    public DisabledFlagHelper(AppMeasurementImpl appmeasurementimpl)
    {
        super(appmeasurementimpl);
    }

    @Override
    public final boolean performInit()
    {
        return false;
    }
}
