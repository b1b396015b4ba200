/*
 * Declares a pipeline configuration element whose configure method takes a root directory, exclude
 * rules, an output directory and output format properties, and returns a PipelineConfig.
 */
package app.pipeline;

import files.DirectoryRef;

import pipelinecore.ConfigElement;
import pipelinecore.ConfigOptions;

import props.PropertyMap;

import java.util.List;

public interface PipelineConfig extends ConfigElement {
    PipelineConfig configure(DirectoryRef rootDir,
            List<ExcludeRule> excludeRules,
            DirectoryRef outputDir,
            PropertyMap<ConfigOptions.Key<?>, ?> outputFormatProperties);
}
