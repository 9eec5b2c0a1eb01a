// Stands in for the camera box (a device): the Wi-Fi scalp camera the app talks to.
// It serves what the app expects of the box, from state kept in memory, with basic auth admin/admin:
//   port 80   GET /                 the box's own admin page
//             GET /wizardvideo.asp  the video settings page (resolution list, current index and rate, controls)
//             GET /apply.cgi?...    changes the current resolution index and/or frame rate
//   port 8899 GET /?action=stream   multipart/x-mixed-replace MJPEG, frames drawn here at the current resolution
//             GET /?action=command&id=<id>&value=<v>   sets a camera control
// Run alone: java stubs/camera/CameraStandIn.java   (listens on 127.0.0.1 ports 80 and 8899)
package camera;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class CameraStandIn {
    /** Resolution entries: index, 1 usable / 0 not, width, height. */
    static final String[] RESOLUTIONS = {"0,1,160,120", "1,1,320,240", "2,1,352,288", "3,1,640,480",
            "4,1,800,600", "5,1,1024,768", "6,1,1280,720", "7,1,1280,1024", "8,0,1600,1200", "9,1,1920,1080"};
    /** Controls: name, id, min, max, default. */
    static final String[][] CONTROLS = {{"Brightness", "9963776", "-64", "64", "0"},
            {"Contrast", "9963777", "0", "64", "32"}, {"Saturation", "9963778", "0", "128", "64"}};
    static final String BOUNDARY = "boundarydonotcross";

    public volatile int videoIndex = 3;
    public volatile int videoFrame = 30;
    public final Map<String, String> controls = new ConcurrentHashMap<>();
    public volatile String lastQuery;

    private final HttpServer web;
    private final HttpServer stream;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private volatile boolean stopped;

    private CameraStandIn(String host, int httpPort, int streamPort) throws IOException {
        for (String[] c : CONTROLS) controls.put(c[1], c[4]);
        web = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        stream = HttpServer.create(new InetSocketAddress(host, streamPort), 0);
        BasicAuthenticator auth = new BasicAuthenticator("camera") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "admin".equals(user) && "admin".equals(password);
            }
        };
        web.createContext("/", this::web).setAuthenticator(auth);
        stream.createContext("/", this::stream).setAuthenticator(auth);
        web.setExecutor(pool);
        stream.setExecutor(pool);
    }

    public static CameraStandIn start(String host, int httpPort, int streamPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        CameraStandIn camera = new CameraStandIn(host, httpPort, streamPort);
        try {
            camera.web.start();
            camera.stream.start();
        } catch (RuntimeException e) {
            camera.stop();
            throw e;
        }
        return camera;
    }

    public void stop() {
        stopped = true;
        web.stop(0);
        stream.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start("127.0.0.1", 80, 8899);
        System.out.println("Camera stand-in on 127.0.0.1 ports 80 and 8899 (admin/admin); Ctrl-C stops it");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private void web(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        if (path.equals("/apply.cgi")) {
            lastQuery = raw;
            Map<String, String> q = query(raw);
            String idx = q.getOrDefault("video_idx", "");
            String frame = q.getOrDefault("video_frame", "");
            try {
                if (!idx.isEmpty()) {
                    int i = Integer.parseInt(idx);
                    if (i < 0 || i >= RESOLUTIONS.length || RESOLUTIONS[i].split(",")[1].equals("0")) {
                        throw new NumberFormatException(idx);
                    }
                    videoIndex = i;
                }
                if (!frame.isEmpty()) {
                    int f = Integer.parseInt(frame);
                    if (f < 1 || f > 30) throw new NumberFormatException(frame);
                    videoFrame = f;
                }
            } catch (NumberFormatException e) {
                send(ex, 400, "text/plain", "bad value " + e.getMessage());
                return;
            }
            send(ex, 200, "text/html", settingsPage());
        } else if (path.equals("/wizardvideo.asp")) {
            send(ex, 200, "text/html", settingsPage());
        } else if (path.equals("/")) {
            send(ex, 200, "text/html", "<html><head><title>Camera</title></head><body><h1>Camera box</h1>"
                    + "<p>Video: " + size()[0] + "x" + size()[1] + " at " + videoFrame + " fps</p>"
                    + "<p><a href=\"/wizardvideo.asp\">Video settings</a></p></body></html>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    String settingsPage() {
        StringBuilder ctrl = new StringBuilder();
        for (String[] c : CONTROLS) {
            if (ctrl.length() > 0) ctrl.append(", ");
            ctrl.append("{\"name\": \"").append(c[0]).append("\", \"id\": \"").append(c[1])
                    .append("\", \"type\": \"1\", \"min\": \"").append(c[2]).append("\", \"max\": \"").append(c[3])
                    .append("\", \"step\": \"1\", \"default\": \"").append(c[4])
                    .append("\", \"value\": \"").append(controls.get(c[1])).append("\"}");
        }
        return "<html><head><title>Video</title>\n<script type=\"text/javascript\">\n"
                + "var cameraList = \"" + String.join("#", RESOLUTIONS) + "\";\n"
                + "var video_idx = \"" + videoIndex + "\";\n"
                + "var video_frame = \"" + videoFrame + "\";\n"
                + "var ctrlList = [" + ctrl + "];\n"
                + "var video_frame_save = \"" + videoFrame + "\";\n"
                + "var only_stream = \"0\";\n"
                + "</script></head><body><form action=\"apply.cgi\"><input type=\"hidden\" name=\"submit_button\""
                + " value=\"wizardvideo\"></form></body></html>\n";
    }

    int[] size() {
        String[] e = RESOLUTIONS[videoIndex].split(",");
        return new int[]{Integer.parseInt(e[2]), Integer.parseInt(e[3])};
    }

    private void stream(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = query(raw);
        String action = q.getOrDefault("action", "");
        if (action.equals("command")) {
            lastQuery = raw;
            String id = q.get("id");
            String value = q.get("value");
            if (id == null || !controls.containsKey(id) || value == null || !value.matches("-?\\d+")) {
                send(ex, 400, "text/plain", "bad control");
                return;
            }
            controls.put(id, value);
            send(ex, 200, "text/plain", "ok");
        } else if (action.equals("stream")) {
            ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=" + BOUNDARY);
            ex.getResponseHeaders().set("Cache-Control", "no-cache");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int n = 0; !stopped; n++) {
                    byte[] jpeg = frame(n);
                    out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length
                            + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(jpeg);
                    out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    Thread.sleep(1000 / Math.max(1, videoFrame));
                }
            } catch (IOException | InterruptedException e) {
                // the viewer went away or the stand-in stops
            }
        } else {
            send(ex, 404, "text/plain", "unknown action");
        }
    }

    /** Draws frame n at the current resolution: a background shaded by brightness, a ball crossing it. */
    byte[] frame(int n) throws IOException {
        int[] wh = size();
        BufferedImage img = new BufferedImage(wh[0], wh[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int light = Math.max(0, Math.min(255, 128 + 2 * Integer.parseInt(controls.get(CONTROLS[0][1]))));
        g.setColor(new Color(light / 2, light / 3, light));
        g.fillRect(0, 0, wh[0], wh[1]);
        int r = wh[1] / 6;
        g.setColor(Color.ORANGE);
        g.fillOval((n * 8) % Math.max(1, wh[0] - 2 * r), wh[1] / 2 - r, 2 * r, 2 * r);
        g.setColor(Color.WHITE);
        g.drawRect(0, 0, wh[0] - 1, wh[1] - 1);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
