/*
 * Declares the single no-argument entry point that starts a download.
 */
package app.download.control;

public interface DownloadStarter {

    void start();
}
