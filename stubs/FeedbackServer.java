// Stand-in for the app maker's feedback server, which can't be had here. Run it with
// `java stubs/FeedbackServer.java [port] [mailbox file]` (default 8931, the port that the app's
// email_script names, and feedback-mailbox.txt). It takes the form that the feedback dialog posts
// to /feedback, appends the message with its sender to the mailbox file and answers 200, or 500
// when it can't store the message.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class FeedbackServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8931;
        Path mailbox = Paths.get(args.length > 1 ? args[1] : "feedback-mailbox.txt").toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/feedback", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
                }
                String letter = "From: " + form.get("sender") + "\n" + form.get("message") + "\n\n";
                try {
                    Files.write(mailbox, letter.getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    status = 200;
                } catch (IOException e) {
                    System.err.println("Can't store the message: " + e);
                    status = 500;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Feedback server on http://localhost:" + port + "/feedback, mailbox " + mailbox);
    }
}
