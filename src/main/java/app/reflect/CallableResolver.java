/*
 * Returns the CallableKind for a given DeclarationKind.
 */
package app.reflect;

import app.declaration.DeclarationKind;

public interface CallableResolver {
    public CallableKind resolve(DeclarationKind declarationKind);
}
