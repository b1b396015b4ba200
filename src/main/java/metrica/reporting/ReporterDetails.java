package metrica.reporting;

/**
 * Details of the metrica reporter; handed to ServiceReporterImpl.
 */
public class ReporterDetails {
}
