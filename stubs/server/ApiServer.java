/*
 * Stand-in for the app's server, which cannot be reached here. JDK only; run it with
 *   java stubs/server/ApiServer.java PORT
 * It listens on loopback and answers what ApiClient sends: POST ?action=register with JSON nome,
 * email, senha, telefone stores the account (an email already stored is refused); POST
 * ?action=login with JSON email, senha answers the stored account's nome. Each reply is JSON with
 * success and message, and nome for a login. Accounts live in memory until it stops.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer listening on port " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String action = query == null ? "" : query.replaceAll(".*\\baction=([^&]*).*", "$1");
        Map<String, String> body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        if (!exchange.getRequestMethod().equals("POST")) {
            reply = answer(false, "Use POST", null);
        } else if (action.equals("register")) {
            reply = register(body);
        } else if (action.equals("login")) {
            reply = login(body);
        } else {
            reply = answer(false, "Ação desconhecida", null);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String register(Map<String, String> body) {
        for (String key : new String[] {"nome", "email", "senha", "telefone"}) {
            if (body.getOrDefault(key, "").isEmpty()) return answer(false, "Preencha todos os campos", null);
        }
        if (accounts.putIfAbsent(body.get("email"), body) != null) {
            return answer(false, "Email já cadastrado", null);
        }
        return answer(true, "Cadastro realizado com sucesso", null);
    }

    private static String login(Map<String, String> body) {
        Map<String, String> account = accounts.get(body.getOrDefault("email", ""));
        if (account == null || !account.get("senha").equals(body.get("senha"))) {
            return answer(false, "Email ou senha incorretos", null);
        }
        return answer(true, "Login realizado com sucesso", account.get("nome"));
    }

    private static String answer(boolean success, String message, String nome) {
        String json = "{\"success\":" + success + ",\"message\":\"" + escape(message) + "\"";
        return json + (nome == null ? "" : ",\"nome\":\"" + escape(nome) + "\"") + "}";
    }

    /** The string members of a flat JSON object, as ApiClient sends it. */
    private static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) fields.put(m.group(1), unescape(m.group(2)));
        return fields;
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') { out.append(c); continue; }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.toString();
    }
}
