package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.responses.AbstractResponse;

import java.io.IOException;

import org.w3c.dom.Node;

/**
 * Response to the SessionBegin request. It holds the proxy that opened the session, so the calls
 * made within the session go through the same connection.
 */
public class SessionBeginResponse extends AbstractResponse {

    /**
     * Name of XML node of the SessionBegin response
     */
    private static final String NODE_NAME = "aklwngt:SessionBeginResponse";
    private static final String SESSION_BEGIN_TAG = "aklwngt:SessionBegin";

    private final Proxy mProxy;

    private String mSessionId;

    SessionBeginResponse(Proxy proxy) {
        super(SESSION_BEGIN_TAG, NODE_NAME);
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Ends the session on the server. The connection itself stays open.
     */
    public void close() throws IOException {
        mProxy.endSession(mSessionId);
    }

    /**
     * The session begin is the one request sent before there is a session.
     */
    @Override
    public boolean isSessionRequired() {
        return false;
    }

    @Override
    protected void parseData(Node node) {
        if ("sessionId".equals(node.getNodeName())) { //$NON-NLS-1$
            mSessionId = XMLParserHelper.readStringFromXML(node);
        }
    }
}
