package pipelinecore;

/**
 * An element of a pipeline that can be configured.
 */
public interface ConfigElement {
}
