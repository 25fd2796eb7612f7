package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

/**
 * The task loop: on each game tick it runs the tasks, highest priority first.
 */
public class TaskManager {
    /**
     * The loop's own sorted copy. The caller's list is neither sorted nor kept.
     */
    private final List<Task> tasks;
    private Task currentTask;

    public TaskManager(List<Task> tasks) {
        // The sort is stable, so tasks of equal priority keep their order.
        this.tasks = new ArrayList<>(tasks);
        this.tasks.sort(Comparator.comparingInt((Task task) -> task.getDesc().priority()).reversed());
    }

    /**
     * @return the last task that acted in the latest pass, or null when none did
     */
    public Task getCurrentTask() {
        return currentTask;
    }

    @Subscribe
    private void onGameTick(GameTick event) {
        // Cleared first, so a pass in which no task acts leaves null rather than the last pass's
        // task.
        currentTask = null;
        for (Task task : tasks) {
            // A sleeping task neither runs nor becomes current. After sleep(2), the next two
            // passes skip it.
            if (task.sleepTicks > 0) {
                task.sleepTicks--;
                continue;
            }
            try {
                if (task.run()) {
                    currentTask = task;
                    if (task.getDesc().blocking()) {
                        // Ending the pass early also stops the countdown of sleeping tasks below
                        // this one.
                        return;
                    }
                }
            } catch (Exception e) {
                // The pass goes on with the next task. A blocking task that throws does not end
                // the pass.
                Log.info(task + " failed: " + e);
            }
        }
    }
}
