/*
 * Receive-only command that builds a Certificate from the cert-type, cert-public and cert-private
 * values inside a cert-info element; getXML refuses serialization.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.Certificate;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdCert extends AnyCmd {
    private static final String CERT_TYPE = "cert-type";
    private static final String CERT_PUBLIC = "cert-public";
    private static final String CERT_PRIVATE = "cert-private";
    private static final String CERT_INFO = "cert-info";

    private Certificate mCertificate;

    @Override
    public void readCmd(Node node) {
        NodeList childNodes = node.getChildNodes();

        for(int i = 0; i < childNodes.getLength(); ++i) {
            Node cItem = childNodes.item(i);
            String name = cItem.getNodeName();

            if(CERT_INFO.equals(name)) {
                readValues(cItem);
            }
        }
    }

    /**
     * Null until a cert-info element has been read.
     */
    public Certificate getCertificate() {
        return mCertificate;
    }

    private void readValues(Node node) {
        NodeList childNodes = node.getChildNodes();
        // A fresh Certificate is created even when cert-info has no recognized children, and then
        // none of its setters are called.
        mCertificate = new Certificate();

        for(int i = 0; i < childNodes.getLength(); ++i) {
            Node cItem = childNodes.item(i);
            String nodeName = cItem.getNodeName();
            if(CERT_TYPE.equals(nodeName)) {
                mCertificate.setCertType(XMLParserHelper.readIntFromXML(cItem));
            } else if (CERT_PUBLIC.equals(nodeName)){
                mCertificate.setPublicCert(XMLParserHelper.readStringFromXML(cItem));
            } else if(CERT_PRIVATE.equals(nodeName)){
                mCertificate.setPrivateKey(XMLParserHelper.readStringFromXML(cItem));
            }
        }
    }

    @Override
    public String getXML(String nodeName) {
        // Throwing here means this command must not be placed in an outgoing message.
        throw new UnsupportedOperationException("This command should not be serialized to xml");
    }
}
