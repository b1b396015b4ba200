/*
 * Two static tables, filled once in the static initializer, translate three Priority constants to
 * stable ints and back: DEFAULT 0, VERY_LOW 1, HIGHEST 2. Unmapped inputs throw.
 */
package app.priority;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.transport.Priority;

import java.util.HashMap;

// Maps Priority values to int values and back.
public final class PriorityMapping {

  private static SparseArray<Priority> valueToPriority = new SparseArray<>();

  private static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

  static {
    priorityToValue.put(Priority.DEFAULT, 0);
    priorityToValue.put(Priority.VERY_LOW, 1);
    priorityToValue.put(Priority.HIGHEST, 2);

    // The reverse table is derived from the forward one, so each pair is defined once.
    // SparseArray.append falls back to a normal insert when keys arrive out of order, so HashMap
    // iteration order does not matter.
    for (Priority key : priorityToValue.keySet()) {
      valueToPriority.append(priorityToValue.get(key), key);
    }
  }

  public static int toValue(@NonNull Priority priority) {
    Integer value = priorityToValue.get(priority);
    // A Priority missing from the table is treated as an internal error.
    if (value == null) {
      throw new IllegalStateException(
              "PriorityMapping is missing known Priority value " + priority);
    }
    return value;
  }

  public static @NonNull Priority fromValue(int value) {
    Priority priority = valueToPriority.get(value);
    // For example, fromValue(3) throws IllegalArgumentException.
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
    return priority;
  }

}
