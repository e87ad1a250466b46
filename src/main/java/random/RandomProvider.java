/*
 * Supplies Kotlin's platform random with the calling thread's ThreadLocalRandom, so each thread
 * draws from its own generator.
 */
package random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomProvider extends AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
