package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a task to the task loop.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    /**
     * Returned by the task's toString, so it names the task in failure logs and as the current
     * task.
     */
    String name();

    /** Tasks of higher priority run first in each pass. */
    int priority() default 0;

    /** A blocking task that returns true ends the pass. */
    boolean blocking() default false;

    /** The task is registered on the EventBus while the plugin runs. */
    boolean register() default false;
}
