package ads;

/**
 * Listener slot of NoOpAdProvider. The no-op provider reports nothing, so it has no methods.
 */
public interface AdListener {
}
