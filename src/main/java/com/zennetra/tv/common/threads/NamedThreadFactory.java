package com.zennetra.tv.common.threads;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} that names each generated {@link Thread} a common prefix plus a numeric
 * ID. The factory decorates {@link Executors#defaultThreadFactory()} (in order to set its name).
 *
 * <pre>{@code
 * class Foo {
 *   private final Executor executor =
 *       Executors.newFixedThreadPool(10, new NamedThreadFactory("Foo"));
 * }
 *
 * new NamedThreadFactory("Foo").newThread(command);
 * }</pre>
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(0);
    private final ThreadFactory delegate;
    private final String prefix;

    /**
     * The hyphen is appended once here, so each thread name needs only one concatenation.
     */
    public NamedThreadFactory(String prefix) {
        this.delegate = Executors.defaultThreadFactory();
        this.prefix = prefix + "-";
    }

    @Override
    public final Thread newThread(Runnable r) {
        // The default factory sets the thread group, normal priority and non-daemon status; only
        // the generated name is replaced below.
        final Thread t = delegate.newThread(r);
        // getAndIncrement keeps IDs unique across calling threads, starting at 0: prefix "Foo"
        // gives Foo-0, Foo-1, and so on.
        t.setName(prefixName(counter.getAndIncrement()));

        return t;
    }

    private String prefixName(int value) {
        return prefix + value;
    }
}
