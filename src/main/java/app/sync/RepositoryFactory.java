/*
 * Builds a new SyncRepository on every get() call, using the Settings and TimeSource that its two
 * providers return at that moment.
 */
package app.sync;

import inject.InstanceFactory;
import modules.TimeSourceProvider;
import provider.InstanceProvider;
import time.TimeSource;

public final class RepositoryFactory implements InstanceFactory {
    public final InstanceProvider<Settings> storeProvider;
    public final InstanceProvider<TimeSource> clockProvider;

    public RepositoryFactory(InstanceProvider store, TimeSourceProvider clock) {
        this.storeProvider = store;
        this.clockProvider = clock;
    }

    @Override
    public Object get() {
        return new SyncRepository((Settings) storeProvider.get(), (TimeSource) clockProvider.get());
    }
}
