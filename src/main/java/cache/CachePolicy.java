package cache;

/**
 * What NetworkClient does with stored answers.
 */
public enum CachePolicy {
    /** Keep each successful answer; when a request fails, answer with the stored one if any. */
    REQUEST_FAILED_READ_CACHE
}
