/*
 * Builds a plugin's task loop when the plugin starts and removes its event subscriptions when it
 * stops. startUp asks the subclass for task classes and has the injector make each one. It
 * subscribes only the tasks whose TaskDesc sets register, hands every task to a new TaskManager,
 * subscribes that manager to the event bus, and only then calls onStart. shutDown calls onStop
 * first, then unsubscribes the manager and each registered task.
 */
package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

/**
 * A plugin whose work is a set of tasks, run by a task loop on each game tick.
 */
public abstract class SquirePlugin extends Plugin {
    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    /**
     * Holds exactly the tasks subscribed in startUp so that shutDown unsubscribes those and no
     * others; it is cleared there so a later start begins empty.
     */
    private final List<Task> registered = new ArrayList<>();
    private TaskManager manager;
    private boolean paintDisabled;

    /** The classes of the plugin's tasks, made through the injector when the plugin starts. */
    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    public void startUp() {
        List<Task> tasks = new ArrayList<>();
        for (Class<?> type : tasks()) {
            // Each listed class must extend Task and carry TaskDesc: the cast throws
            // ClassCastException, and the annotation read below throws NullPointerException,
            // ending startUp.
            Task task = (Task) injector.getInstance(type);
            tasks.add(task);
            if (type.getAnnotation(TaskDesc.class).register()) {
                eventBus.register(task);
                registered.add(task);
            }
        }
        manager = new TaskManager(tasks);
        eventBus.register(manager);
        onStart();
    }

    @Override
    public void shutDown() {
        onStop();
        eventBus.unregister(manager);
        registered.forEach(eventBus::unregister);
        registered.clear();
    }

    public TaskManager getManager() {
        return manager;
    }

    public boolean isPaintDisabled() {
        return paintDisabled;
    }

    public void setPaintDisabled(boolean paintDisabled) {
        this.paintDisabled = paintDisabled;
    }
}
