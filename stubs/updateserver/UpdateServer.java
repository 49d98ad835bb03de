// Stand-in for the app's update server: answers /vc.php with a JSON version record read from a file (tests, manual runs).
package updateserver;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class UpdateServer {
	private final HttpServer server;

	private UpdateServer(final File file, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// requests come through as proxy requests (absolute URI): only the path counts
		server.createContext("/", ex -> {
			int code = 200;
			byte[] body = new byte[0];
			if (!"/vc.php".equals(ex.getRequestURI().getPath())) code = 404;
			else try {
				body = Files.readAllBytes(file.toPath());
				ex.getResponseHeaders().set("Content-Type", "application/json");
			} catch (IOException e) {
				code = 500;
			}
			ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	// serves file on 127.0.0.1:port (0 = a free port)
	public static UpdateServer start(File file, int port) throws IOException {
		return new UpdateServer(file, port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// args: json file, port
	public static void main(String[] args) throws IOException {
		UpdateServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Update server on 127.0.0.1:" + s.getPort());
	}
}
