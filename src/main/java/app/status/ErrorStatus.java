/*
 * Records the outcome of an operation as valid or failed, together with its error.
 */
package app.status;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorStatus {
    private boolean valid = true;
    private IronSourceError error = null;

    public ErrorStatus() {

    }

    public IronSourceError getError() {
        return error;
    }

    /**
     * Marks the status invalid for good, even when error is null; nothing resets valid to true.
     */
    public void setError(IronSourceError error) {
        this.valid = false;
        this.error = error;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Prints "valid:true" or "valid:false" followed by the stored error's text.
     */
    @Override
    public String toString() {
        if (isValid()) {
            return "valid:"+this.valid;
        }
        return "valid:"+this.valid+", IronSourceError:"+this.error;
    }
}
