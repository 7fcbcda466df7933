package standin;

import com.evrovan.dictionary.net.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stands in for all of the app's servers (translation and dictionary API, news, update, statistics,
 * and each area that adds its handler: OCR, ASR, video info, login): one JDK HTTP server on
 * 127.0.0.1. Every area is a {@link Area} registered below with one line; its answers are computed
 * from the request and the data file {@code standin/data.json}.
 */
public class StandInServer {

    private static StandInServer shared;

    private final HttpServer server;
    private final ExecutorService executor;

    /**
     * @param port the port to listen on, 0 for a free one
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        // One line per area.
        add(new DictionaryArea());
        add(new UpdateArea());
        add(new ReportArea());
        add(new ImageArea());
        add(new AsrArea());
        add(new PassportArea());
        add(new VideoArea());
        add(new OcrArea());
    }

    private void add(Area area) {
        for (String path : area.paths()) {
            server.createContext(path, area);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Host and port, e.g. "127.0.0.1:43121".
     */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /**
     * Starts one server for the whole JVM on a free port and points {@link ApiConfig} at it. A later
     * call, from any test class (or Robolectric class loader), finds the property set and reuses
     * that server.
     *
     * @return host and port of the server
     */
    public static synchronized String startShared() {
        String host = System.getProperty(ApiConfig.HOST_PROPERTY);
        if (host != null) {
            return host;
        }
        try {
            shared = new StandInServer(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shared.start();
        host = shared.getHost();
        System.setProperty(ApiConfig.HOST_PROPERTY, host);
        return host;
    }

    /**
     * Stops the shared server, so that its clients find no server; {@link #restartShared} brings it back.
     */
    public static synchronized void stopShared() {
        shared.stop();
    }

    /**
     * Starts the shared server again on the port {@link ApiConfig} points at.
     */
    public static synchronized void restartShared() throws IOException {
        shared = new StandInServer(Integer.parseInt(System.getProperty(ApiConfig.HOST_PROPERTY).split(":")[1]));
        shared.start();
    }

    /**
     * Runs the server alone: {@code java standin.StandInServer [port]}.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("stand-in server on " + server.getHost());
    }
}
