/*
 * Converts between Priority constants and their integer codes in both directions. The forward
 * HashMap is filled in the static initializer, and the reverse SparseArray is built from it. Both
 * lookups throw on an unmapped input instead of returning a default.
 */
package messaging.priority;

import android.util.SparseArray;

import app.result.Priority;

import java.util.HashMap;

/**
 * Mapping rule: {@code Priority -> int -> Priority}
 */
public final class PriorityMapping {
    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map, so each pair is declared only once
        // and both directions always agree.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static Priority toPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }
}
