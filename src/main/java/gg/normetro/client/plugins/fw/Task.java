package gg.normetro.client.plugins.fw;

/**
 * One step of a plugin's work, run by the task loop on each game tick.
 */
public abstract class Task {
    /**
     * Only the loop counts this down. Zero or less means the task runs in this pass.
     */
    int sleepTicks;

    /**
     * @return whether the task acted in this pass
     */
    public abstract boolean run();

    /**
     * Makes the task loop skip this task for the given number of game ticks.
     */
    protected void sleep(int ticks) {
        // Replaces any sleep left rather than adding to it.
        sleepTicks = ticks;
    }

    TaskDesc getDesc() {
        // Null for a class without @TaskDesc, and then toString throws.
        return getClass().getAnnotation(TaskDesc.class);
    }

    @Override
    public String toString() {
        return getDesc().name();
    }
}
