package metrica.reporting;

/**
 * A reporter to the metrica service.
 */
public interface Reporter {
}
