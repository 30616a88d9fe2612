/*
 * Stand-in for the company's administration (MDM) server: the server that commands the managed
 * devices. That server is not rebuilt; this plain stand-in only lets the project's code run
 * against this machine. It speaks the protocol of PROTOCOL.md over HTTPS on localhost, with a
 * self-signed certificate (CN=localhost) that keytool makes on the first start, hands every device
 * the SMS tasks and commands of an input file (format: ../sample-input.txt), asks for the SMS
 * statuses until each is final, and prints and records what the devices send.
 *
 * Start: java stubs/admin-server/adminserver/AdminServer.java PORT INPUT_FILE [RECORD_FILE]
 */
package adminserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdminServer {

    /** The device's SMS status values (its SmsSendStatusType ordinals); Delivered and Error are final. */
    private static final String[] SMS_STATUS_NAMES = {"Unknown", "NotYetSent", "SentWaitForDelivery", "Delivered", "Error"};
    private static final int SMS_DELIVERED = 3;
    private static final int SMS_ERROR = 4;
    private static final char[] STORE_PASSWORD = "adminserver".toCharArray();

    /** One command for a device: its code, its data element (or null) and, for an SMS task, each [id, recipient]. */
    private record Cmd(int code, String data, List<List<String>> smsKeys) {
        String getXML() {
            return "<code>" + code + "</code>" + (data == null ? "" : data);
        }
    }

    /** A device, known by the deviceId of its SessionBegin: what is left to hand it, and its SMS statuses. */
    private static class Device {
        final String id;
        final Deque<Cmd> pending;
        final Map<List<String>, Integer> smsStatuses = new LinkedHashMap<>();

        Device(String id, List<Cmd> commands) {
            this.id = id;
            pending = new ArrayDeque<>(commands);
        }
    }

    private final List<Cmd> commands = new ArrayList<>();
    private final List<String[]> logins = new ArrayList<>();
    private String certInfo;
    private String refusal;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Device> sessions = new HashMap<>();
    private final List<String> records = new ArrayList<>();
    private final Path record;
    private HttpsServer server;

    private AdminServer(Path record) {
        this.record = record;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/admin-server/adminserver/AdminServer.java PORT INPUT_FILE [RECORD_FILE]");
            System.exit(2);
        }
        AdminServer s = start(Integer.parseInt(args[0]), Path.of(args[1]), args.length > 2 ? Path.of(args[2]) : null);
        System.out.println("Stand-in administration server on https://localhost:" + s.getPort() + "/");
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port) with the work of the input file. */
    public static AdminServer start(int port, Path input, Path record) throws Exception {
        AdminServer s = new AdminServer(record);
        s.readInput(input);
        s.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    /** The keystore is made once with keytool in the temp dir and then reused. */
    private static SSLContext sslContext() throws Exception {
        Path dir = Path.of(System.getProperty("java.io.tmpdir"));
        Path store = dir.resolve("adminserver-localhost.p12");
        if (!Files.exists(store)) {
            Path made = dir.resolve("adminserver-" + UUID.randomUUID() + ".p12");
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", made.toString(), "-storepass", new String(STORE_PASSWORD),
                    "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed to make " + made);
            }
            Files.move(made, store, StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void readInput(Path input) throws IOException {
        List<String> lines = Files.readAllLines(input, StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(" +", 4);
            try {
                switch (fields[0]) {
                    case "sms" -> commands.add(smsTask(fields[1], fields[2].split(","), fields.length > 3 ? fields[3] : ""));
                    case "cmd" -> {
                        String[] parts = line.split(" +", 3);
                        commands.add(new Cmd(Integer.parseInt(parts[1]), parts.length > 2 ? wellFormed(parts[2]) : null, List.of()));
                    }
                    case "cert" -> certInfo = "<cert-type>" + Integer.parseInt(fields[1]) + "</cert-type><cert-public>" + esc(fields[2])
                            + "</cert-public>" + (fields.length > 3 ? "<cert-private>" + esc(fields[3]) + "</cert-private>" : "");
                    case "login" -> logins.add(line.split(" +", 3));
                    default -> throw new IllegalArgumentException("unknown entry " + fields[0]);
                }
            } catch (Exception e) {
                throw new IOException(input + ":" + (i + 1) + ": " + e, e);
            }
        }
    }

    private static Cmd smsTask(String id, String[] recipients, String text) {
        StringBuilder sb = new StringBuilder("<data xsi:type=\"aklwngt:CmdSms\"><sms-array><item><sms-id>")
                .append(esc(id)).append("</sms-id><sms-recipients>");
        List<List<String>> keys = new ArrayList<>();
        for (String recipient : recipients) {
            sb.append("<item>").append(esc(recipient)).append("</item>");
            keys.add(List.of(id, recipient));
        }
        sb.append("</sms-recipients><sms-body>").append(esc(text)).append("</sms-body></item></sms-array></data>");
        return new Cmd(7, sb.toString(), keys);
    }

    /** The client reads some data by its first child, so no whitespace may stand between tags. */
    private static String wellFormed(String xml) throws Exception {
        String compact = xml.replaceAll(">\\s+<", "><");
        parse(compact.getBytes(StandardCharsets.UTF_8));
        return compact;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        try {
            out = answer(exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = ("Bad request: " + e).getBytes(StandardCharsets.UTF_8);
            record("BadRequest " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String answer(byte[] body) throws Exception {
        Element request = null;
        for (Element e : children(parse(body))) {
            if (e.getNodeName().endsWith("Body")) {
                request = children(e).get(0);
            }
        }
        String name = request.getNodeName().substring(request.getNodeName().indexOf(':') + 1);
        String sessionId = text(request, "sessionId");
        Device device = sessions.get(sessionId);
        StringBuilder rec = new StringBuilder(name);
        rec.append(" device=").append(device == null ? text(request, "deviceId") : device.id);
        for (Element child : children(request)) {
            if (!"sessionId".equals(child.getNodeName())) {
                rec.append(' ').append(child.getNodeName()).append('=').append(content(child));
            }
        }
        List<String> statusLines = new ArrayList<>();
        String content = device == null && !"SessionBegin".equals(name) ? refuse(rec, "unknown session " + sessionId) : switch (name) {
            case "SessionBegin" -> {
                String id = UUID.randomUUID().toString();
                sessions.put(id, devices.computeIfAbsent(text(request, "deviceId"), d -> new Device(d, commands)));
                yield "<sessionId>" + id + "</sessionId>";
            }
            case "SessionEnd" -> {
                sessions.remove(sessionId);
                yield "";
            }
            case "Heartbeat" -> {
                Cmd first = statusRequest(device);
                if (first == null) {
                    first = hand(device);
                }
                rec.append(" => command ").append(first == null ? 0 : first.code());
                yield "<oCommand>" + (first == null ? "<code>0</code>" : first.getXML()) + "</oCommand>";
            }
            case "PutResult" -> {
                readStatuses(device, request, statusLines);
                Cmd next = hand(device);
                rec.append(" => ").append(next == null ? "no next command" : "command " + next.code());
                yield next == null ? "" : "<oNextCommand>" + next.getXML() + "</oNextCommand>";
            }
            case "SmsStatusChanged" -> {
                readStatuses(device, request, statusLines);
                yield "";
            }
            case "GetCertificates" -> certificate(request, rec);
            case "CheckDomainCredentials" -> {
                if (logins.isEmpty()) {
                    yield refuse(rec, "no credentials in the input file");
                }
                rec.append(" => ").append(known(request));
                yield "<bResult>" + known(request) + "</bResult>";
            }
            case "PutEvents", "SaveData", "PutCustomCommandStatuses", "PutGcmRegistrationStatus" -> "";
            default -> refuse(rec, "unknown request");
        };
        String reply = content == null ? error(1, "Refused: " + refusal) : error(0, "") + content;
        record(rec.toString());
        statusLines.forEach(this::record);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SOAP-ENV:Envelope"
                + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:aklwngt=\"urn:aklwngt\">"
                + "<SOAP-ENV:Body><aklwngt:" + name + "Response>" + reply + "</aklwngt:" + name + "Response>"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    private String certificate(Element request, StringBuilder rec) {
        if (certInfo == null) {
            return refuse(rec, "no certificate in the input file");
        }
        if (!logins.isEmpty() && !known(request)) {
            return refuse(rec, "wrong login or password");
        }
        rec.append(" => certificate");
        return "<oNextCommand><code>9</code><data xsi:type=\"aklwngt:CmdCert\"><cert-info>" + certInfo
                + "</cert-info></data></oNextCommand>";
    }

    /** Notes why the request is refused, for its non-zero oError; returns null. */
    private String refuse(StringBuilder rec, String reason) {
        refusal = reason;
        rec.append(" => refused: ").append(reason);
        return null;
    }

    private boolean known(Element request) {
        for (String[] login : logins) {
            if (login[1].equals(text(request, "login")) && login.length > 2 && login[2].equals(text(request, "password"))) {
                return true;
            }
        }
        return false;
    }

    /** Hands the device its next pending command; its SMS recipients then wait for a final status. */
    private static Cmd hand(Device device) {
        Cmd cmd = device.pending.poll();
        if (cmd != null) {
            cmd.smsKeys().forEach(key -> device.smsStatuses.putIfAbsent(key, 0));
        }
        return cmd;
    }

    /** Command 8 for every SMS recipient whose status is not final yet, or null when there is none. */
    private static Cmd statusRequest(Device device) {
        StringBuilder sb = new StringBuilder();
        device.smsStatuses.forEach((key, status) -> {
            if (status != SMS_DELIVERED && status != SMS_ERROR) {
                sb.append("<item><sms-id>").append(esc(key.get(0))).append("</sms-id><sms-recipient>")
                        .append(esc(key.get(1))).append("</sms-recipient></item>");
            }
        });
        return sb.length() == 0 ? null : new Cmd(8, "<data xsi:type=\"aklwngt:CmdSmsStatusId\"><sms-status-id-array>"
                + sb + "</sms-status-id-array></data>", List.of());
    }

    /** Reads each sms-status-array item under the element (CmdSmsStatus's XML) into the device's statuses. */
    private static void readStatuses(Device device, Element element, List<String> lines) {
        NodeList arrays = element.getElementsByTagName("sms-status-array");
        for (int i = 0; i < arrays.getLength(); i++) {
            for (Element item : children(arrays.item(i))) {
                String id = text(item, "sms-id");
                String recipient = text(item, "sms-recipient");
                int status = Integer.parseInt(text(item, "sms-status").strip());
                device.smsStatuses.put(List.of(id, recipient), status);
                lines.add("SmsStatus device=" + device.id + " sms-id=" + id + " recipient=" + recipient + " status=" + status
                        + (status >= 0 && status < SMS_STATUS_NAMES.length ? " (" + SMS_STATUS_NAMES[status] + ")" : "")
                        + " final=" + text(item, "sms-final") + " time=" + text(item, "sms-status-time"));
            }
        }
    }

    private void record(String line) {
        line = line.replace("\r", "").replace("\n", " ");
        synchronized (this) {
            records.add(line);
        }
        System.out.println(line);
        if (record != null) {
            try {
                Files.writeString(record, line + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                System.err.println("Cannot append to " + record + ": " + e);
            }
        }
    }

    private static String error(int code, String message) {
        return "<oError><code>" + code + "</code><module></module><file></file><line>0</line><message>" + esc(message)
                + "</message><locData xsi:type=\"param_error\"><format_id>0</format_id><format></format>"
                + "<locmodule></locmodule><args></args></locData></oError>";
    }

    private static Element parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    private static List<Element> children(Node node) {
        List<Element> list = new ArrayList<>();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                list.add(e);
            }
        }
        return list;
    }

    /** The text of the first descendant with that name, or "" when there is none. */
    private static String text(Element element, String name) {
        Node node = element.getElementsByTagName(name).item(0);
        return node == null ? "" : node.getTextContent();
    }

    /** An element's text, or the XML of its children when it has any. */
    private static String content(Element element) {
        if (children(element).isEmpty()) {
            return element.getTextContent();
        }
        StringBuilder out = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            writeXml(n, out);
        }
        return out.toString();
    }

    private static void writeXml(Node node, StringBuilder out) {
        if (node instanceof Element e) {
            out.append('<').append(e.getNodeName());
            NamedNodeMap attributes = e.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node a = attributes.item(i);
                out.append(' ').append(a.getNodeName()).append("=\"").append(esc(a.getNodeValue())).append('"');
            }
            out.append('>');
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                writeXml(n, out);
            }
            out.append("</").append(e.getNodeName()).append('>');
        } else if (node.getNodeType() == Node.TEXT_NODE) {
            out.append(esc(node.getNodeValue()));
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
