/*
 * Single-method test on a value, returning true when the input matches.
 */
package app.util;

public interface Predicate<T> {
    boolean apply(T input);
}
