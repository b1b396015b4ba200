/*
 * Distinguishes functions, properties, and property getters and setters.
 */
package app.reflect;

public enum CallableKind {
    FUNCTION,
    PROPERTY,
    PROPERTY_GETTER,
    PROPERTY_SETTER;
}
