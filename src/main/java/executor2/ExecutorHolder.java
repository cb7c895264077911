/*
 * Lazily creates one shared DefaultExecutor on the first getExecutor call, using the holder-class
 * idiom so JVM class initialization makes creation thread-safe.
 */
package executor2;

public final class ExecutorHolder {


    public static ConfigurableExecutor getExecutor() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final ConfigurableExecutor INSTANCE = new DefaultExecutor();
    }

    private static final class DefaultExecutor extends ConfigurableExecutor {


        @Override
        public void configure() {
            // Core size is the CPU count capped at 4, e.g. 2 CPUs give 2; settings not assigned
            // here keep the base defaults.
            corePoolSize = Math.min(CPU_COUNT, 4);
            maxPoolSize = 30;
            threadFactory = new NamedThreadFactory("AdsClient-io", Thread.NORM_PRIORITY);
        }
    }


}
