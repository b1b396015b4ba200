package metrica.reporting;

/**
 * Default values for the metrica event proxy; handed to DefaultValuesProviderImpl.
 */
public class DefaultValuesConfig {
}
