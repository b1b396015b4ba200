/*
 * Names three loading modes: full load, streaming and partial load.
 */
package dorlebex.common;

public enum LoadMode {
    FullLoad,
    Stream,
    PartialLoad
}
