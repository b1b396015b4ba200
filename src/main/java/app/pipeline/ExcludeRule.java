package app.pipeline;

/**
 * A rule that PipelineConfig.configure takes to leave paths out.
 */
public interface ExcludeRule {
}
