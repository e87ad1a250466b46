package app.di;

import bleshadow.dagger.internal.Factory;
import com.polidea.rxandroidble2.internal.serialization.RxBleThreadFactory;

import io.reactivex.internal.schedulers.SingleScheduler;

public final class ParserProvider implements Factory {
    
    @Override
    public final Object get() {
        // Every call builds a new scheduler and a new thread factory; none are shared.
        return new SingleScheduler(new RxBleThreadFactory());
    }

    public static final class Holder {
        public static final ParserProvider INSTANCE = new ParserProvider();
    }
}
