package app.declaration;

/**
 * Kind of a declaration, which app.reflect.CallableResolver maps to a CallableKind.
 */
public interface DeclarationKind {
}
