package app.measurement;

/**
 * Base class for subcomponents that need initialization.
 *
 */
public abstract class InitializableComponent extends BaseComponent {
    public boolean initialized;

    /**
     * Counts this component when constructed; initializedCount only rises after performInit
     * returns, so the two counts differ while components remain uninitialized.
     */
    public InitializableComponent(AppMeasurementImpl appMeasurement) {
        super(appMeasurement);
        impl.componentCount++;
    }

    /**
     * Initializes this Initializable object. Should be called once per instance.
     */
    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // If performInit throws, the flag stays false and the count unchanged, so initialize can
        // be called again. Its boolean result is ignored here.
        performInit();
        impl.initializedCount++;
        initialized = true;
    }

    /**
     * Checks initialized status.
     *
     * @throws IllegalStateException if not initialized.
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Performs the component-specific initialization.
     */
    public abstract boolean performInit();
}
