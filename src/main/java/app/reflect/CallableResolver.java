package app.reflect;

import app.declaration.DeclarationKind;

public interface CallableResolver {
    /**
     * Maps a declaration kind to a callable result.
     */
    public CallableResult resolve(DeclarationKind declarationKind);
}
