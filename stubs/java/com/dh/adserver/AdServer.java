// Stand-in for the ad server that DHAd2addh calls: an HTTP server on 127.0.0.1 that answers from
// the files of one folder. /config/loadconfig_<appId>.aspx is the file of that name, as it is;
// /wbsrv/adactionNew.aspx gives the placement of its adchannel and pos from placements.json.
package com.dh.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

    private final HttpServer server;
    private final File dir;

    private AdServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/", exchange -> {
            File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                answer(exchange, 200, Files.readString(file.toPath()));
            } else {
                answer(exchange, 404, "");
            }
        });
        server.createContext("/wbsrv/adactionNew.aspx", exchange -> {
            try {
                answer(exchange, 200, adAction(exchange.getRequestURI().getRawQuery()));
            } catch (Exception e) {
                answer(exchange, 500, String.valueOf(e));
            }
        });
        server.start();
    }

    /**
     * Starts the server on a free port of 127.0.0.1, answering from dir.
     */
    public static AdServer start(File dir) throws IOException {
        return new AdServer(dir);
    }

    /**
     * The scheme, host and port to set as the system property dh.adserver.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private String adAction(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject placements = new JSONObject(Files.readString(new File(dir, "placements.json").toPath()));
        JSONObject channel = placements.optJSONObject(String.valueOf(params.get("adchannel")));
        String adId = channel == null ? "" : channel.optString(String.valueOf(params.get("pos")));
        if (adId.isEmpty()) {
            return new JSONObject().put("code", 0).toString();
        }
        String adUrl = new JSONObject().put("adId", adId).put("type", 1).toString();
        String data = new JSONObject().put("adUrl", adUrl).toString();
        return new JSONObject().put("code", 1).put("data", data).toString();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
