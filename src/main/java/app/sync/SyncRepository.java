/*
 * Supplies rate state, using the cached value when it holds one and otherwise reading it from
 * store with the RateState parser. It also builds new RateCounter messages stamped with the
 * clock's current time. Handlers built with this repository are attached to the storage read and
 * to the final result.
 */
package app.sync;

import com.norvinia.time_and_attendance.activity.PayloadHandler;
import com.norvinia.time_and_attendance.activity.FragmentResultHandler;
import com.google.protobuf.GeneratedMessageLite;

import functions.Callbacks;
import operators.CallableValue;
import operators.EmptyValue;
import operators.PeekValue;
import reactive.MaybeValue;
import time.TimeSource;

public final class SyncRepository {
    public static final RateState DEFAULT_INSTANCE;
    public final Settings store;
    public final TimeSource clock;
    /**
     * Starts as the empty value, so fetchTask falls through to storage until something replaces
     * this field.
     */
    public MaybeValue<RateState> cached = (MaybeValue<RateState>) (MaybeValue) EmptyValue.INSTANCE;

    public SyncRepository(Settings store, TimeSource clock) {
        this.store = store;
        this.clock = clock;
    }

    public MaybeValue<RateState> fetchTask() {
        // The cached value is captured when the pipeline is built, so assigning cached later does
        // not change a pipeline that has already been returned.
        MaybeValue<RateState> pipeline =  this.cached;
        Callbacks.EmptyConsumer noOp = Callbacks.EMPTY_CONSUMER;
        // CallableValue defers the storage read. The PayloadHandler stage is attached only to the
        // storage branch, not to a cached hit.
        MaybeValue loaded = pipeline.switchIfEmpty(new PeekValue<>(new CallableValue<>(new StorageReadTask(store, RateState.parser())), new PayloadHandler(this, 6), noOp));
        // FragmentResultHandler sits in the third slot of the outer stage, so it wraps both the
        // cached branch and the storage branch.
        return new PeekValue<>(loaded, noOp, new FragmentResultHandler(this, 8));
    }

    public RateCounter buildTimestamp() {
        GeneratedMessageLite.Builder builder = RateCounter.newBuilder();
        builder.copyOnWrite();
        // Each counter starts at zero, with its start time read from the clock when this method is
        // called.
        RateCounter.setCount((RateCounter)builder.instance, 0L);
        long startTime = this.clock.now();
        builder.copyOnWrite();
        RateCounter.setStartTime((RateCounter)builder.instance, startTime);
        return (RateCounter)builder.build();
    }

    static {
        DEFAULT_INSTANCE = RateState.getDefaultInstance();
    }
}
