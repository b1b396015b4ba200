/*
 * Holds three public mutable booleans, ready, failed and cancelled, each starting false.
 */
package app.io;

public class Flags {
    public boolean ready = false;
    public boolean failed = false;
    public boolean cancelled = false;

    public Flags() {

    }
}
