/*
 * Builds each server request as XML, posts it through the one shared connection and fills a
 * response object from the reply. Every public call puts its argument elements together and hands
 * them to send with a fresh response. That response's request name is the element that wraps the
 * arguments, and its node name is the element looked for in the reply. startSession sends the only
 * request that needs no session. The session id it returns is what the other calls pass back, and
 * endSession closes the session through SessionBeginResponse.close.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.NoInternetException;
import com.evvania.libadminkit.responses.AbstractResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Client of the administration server's protocol (PROTOCOL.md). Each call wraps its request
 * element, named by its response, in a SOAP envelope, posts it through the connection and lets the
 * response read its element of the reply.
 */
public class Proxy {

    /**
     * The envelope declares the aklwngt prefix, so request names such as aklwngt:SessionEnd can be
     * used as element names inside it.
     */
    private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:aklwngt=\"urn:aklwngt\">"
            + "<SOAP-ENV:Body>";
    private static final String ENVELOPE_END = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    private final Connection mConnection;

    private Proxy(Connection connection) {
        mConnection = connection;
    }

    public static Proxy newInstance(Connection connection) {
        return new Proxy(connection);
    }

    public Connection getConnection() {
        return mConnection;
    }

    /**
     * Opens a session with what the connection holds for it. A session the server refuses throws
     * ServerConnectionException, since no call can be made in it.
     */
    public SessionBeginResponse startSession() throws IOException {
        // SessionBeginResponse reports no session requirement, so the null session id here writes
        // no sessionId element. Null credentials become empty elements.
        SessionBeginResponse response = send(new SessionBeginResponse(this), null,
                element("deviceId", mConnection.getDeviceId())
                        + element("password", mConnection.getPassword())
                        + element("certHash", mConnection.getCertificateHash())
                        + element("virtualServer", mConnection.getVirtualServerName())
                        + element("url", mConnection.getURL()));
        // Only this method turns a reported error into an exception; the other methods here return
        // the response without checking hasErrors.
        if (response.hasErrors()) {
            throw new ServerConnectionException("Failed to begin session: " + response.getError().getMessage());
        }
        return response;
    }

    /**
     * Called by SessionBeginResponse.close; the reply is read by a PlainResponse, whose parseData
     * reads nothing.
     */
    void endSession(String sessionId) throws IOException {
        send(new PlainResponse("aklwngt:SessionEnd"), sessionId, "");
    }

    public HeartbeatResponse heartbeat(String sessionId, SyncHash hash) throws IOException {
        return send(new HeartbeatResponse(), sessionId, "<hash>" + hash.getXML() + "</hash>");
    }

    public PutResultResponse putResult(String sessionId, Command result) throws IOException {
        return send(new PutResultResponse(), sessionId, "<result>" + result.getXML() + "</result>");
    }

    public PutEventsResponse putEvents(String sessionId, Vector<EventInfo> events) throws IOException {
        // An empty vector still sends an empty events element.
        StringBuilder sb = new StringBuilder("<events>");
        for (EventInfo event : events) {
            sb.append(event.getXML());
        }
        return send(new PutEventsResponse(), sessionId, sb.append("</events>").toString());
    }

    public SmsStatusChangedResponse smsStatusChanged(String sessionId, CmdSmsStatus statuses) throws IOException {
        return send(new SmsStatusChangedResponse(), sessionId, statuses.getXML("statuses"));
    }

    public GetCertificatesResponse getCertificates(String sessionId, String login, String password) throws IOException {
        return send(new GetCertificatesResponse(), sessionId, element("login", login) + element("password", password));
    }

    public CheckDomainCredentialsResponse checkDomainAuthSupported(String sessionId, String login, String password)
            throws IOException {
        return send(new CheckDomainCredentialsResponse(), sessionId,
                element("login", login) + element("password", password));
    }

    public SaveRestoreDataResponse saveData(String sessionId, CmdRestoreData data) throws IOException {
        return send(new SaveRestoreDataResponse(), sessionId, data.getXML(AnyCmd.DATA));
    }

    public AbstractResponse putCustomCommandStatuses(String sessionId, List<CustomCommandStatus> statuses)
            throws IOException {
        StringBuilder sb = new StringBuilder("<statuses>");
        for (CustomCommandStatus status : statuses) {
            sb.append(status.getXml("status"));
        }
        return send(new PlainResponse("aklwngt:PutCustomCommandStatuses"), sessionId,
                sb.append("</statuses>").toString());
    }

    public AbstractResponse putGcmRegistrationStatus(String sessionId, String senderId, String registrationId)
            throws IOException {
        return send(new PlainResponse("aklwngt:PutGcmRegistrationStatus"), sessionId,
                element("senderId", senderId) + element("registrationId", registrationId));
    }

    /**
     * Nothing is sent when no network is available. A reply that is not XML, or that lacks the
     * response's element, throws UnexpectedResponseException.
     */
    private <T extends AbstractResponse> T send(T response, String sessionId, String arguments) throws IOException {
        // The check comes before anything is built, so without a network no request is formed or
        // posted.
        if (!LibAdminKit.getInstance().getNetwork().isAnyNetworkAvailable()) {
            throw new NoInternetException();
        }
        String name = response.getRequestName();
        // For endSession("s1") the request is the envelope start, then
        // <aklwngt:SessionEnd><sessionId>s1</sessionId></aklwngt:SessionEnd>, then the envelope
        // end.
        StringBuilder request = new StringBuilder(ENVELOPE_START).append('<').append(name).append('>');
        if (response.isSessionRequired()) {
            request.append(element("sessionId", sessionId));
        }
        request.append(arguments).append("</").append(name).append('>').append(ENVELOPE_END);

        InputStream reply = mConnection.sendRequest(request.toString());
        if (reply == null) {
            throw new UnexpectedResponseException("Empty reply to " + name);
        }
        try {
            // A default DocumentBuilderFactory is not namespace-aware, so getElementsByTagName
            // matches the qualified name with its prefix, such as aklwngt:SessionEndResponse. Only
            // the first match is read.
            Node node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(reply)
                    .getElementsByTagName(response.getNodeName()).item(0);
            if (node == null) {
                throw new UnexpectedResponseException("No " + response.getNodeName() + " in the reply");
            }
            response.readXMLElement(node);
        } catch (ParserConfigurationException | SAXException | NumberFormatException e) {
            throw new UnexpectedResponseException("Unreadable reply to " + name, e);
        } finally {
            // The reply stream is closed on every path out of the try, including when parsing
            // throws.
            reply.close();
        }
        return response;
    }

    /**
     * A text element; null is written as empty text.
     */
    private static String element(String tag, String value) {
        // For example, element("login", null) gives <login></login>, and any other value is
        // escaped before it goes between the tags.
        return "<" + tag + ">" + (value == null ? "" : XMLParserHelper.escape(value)) + "</" + tag + ">";
    }

    /**
     * Response to a request whose reply carries nothing but its error.
     */
    private static class PlainResponse extends AbstractResponse {

        PlainResponse(String requestName) {
            // For "aklwngt:SessionEnd", the reply element looked for is
            // "aklwngt:SessionEndResponse".
            super(requestName, requestName + "Response");
        }

        @Override
        protected void parseData(Node node) {
        }
    }
}
