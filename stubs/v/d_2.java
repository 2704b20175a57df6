/*
 * Stand-in for the download library's completion listener (obfuscated name, library not served);
 * see app.factory.a_2.
 */
package v;

public interface d_2 {

    /** Called on the main thread once the file is complete. */
    void a();
}
