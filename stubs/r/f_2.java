/*
 * Stand-in for the download library's priority constants (obfuscated name, library not served);
 * see app.factory.a_2.
 */
package r;

public enum f_2 {
    MEDIUM
}
