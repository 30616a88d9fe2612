/*
 * Base for response objects that read one named XML element. readXMLElement checks the element
 * name fixed at construction, stores any oError child as the error and hands every other child to
 * the subclass's parseData. Callers then query getError or hasErrors.
 */
package com.evvania.libadminkit.responses;

import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.ErrorAwareResponse;
import com.evvania.libadminkit.proxy.ParamError;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractResponse implements ErrorAwareResponse {
    /** Response error */
	private ParamError mError;
	/** Request name */
	private final String mRequestName;
	/** Response nodename */
    private final String mNodeName;

    /**
     * Both names are required. The error starts as a fresh ParamError, so getError returns a value
     * even before any parsing.
     */
    protected AbstractResponse(String requestName, String nodeName) {
        this.mError = new ParamError();
        if (nodeName == null) {
            throw new NullPointerException("Node name can not be null");
        }
        if (requestName == null) {
            throw new NullPointerException("Request name can not be null");
        }
        mNodeName = nodeName;
        mRequestName = requestName;
    }

	public void readXMLElement(Node node) throws CommandProcessException {
        String nodeName = getNodeName();
        if (nodeName == null) {
            throw new IllegalArgumentException(
                    "Node name is not defined for " + getClass().getName());
        }

		// A null node, or one with another name, is ignored without notice, leaving the current
		// error and data as they were.
		if (node != null && node.getNodeName() != null
				&& node.getNodeName().equals(nodeName)) {
			NodeList children = node.getChildNodes();
			Node child;
			for (int i = 0; i < children.getLength(); i++) {
				child = children.item(i);
				if ("oError".equals(child.getNodeName())) {
					mError = ParamError.readXMLElement(child);
				} else {
					// Every other direct child reaches parseData, whitespace text nodes included,
					// so subclasses must skip nodes they do not know.
					parseData(child);
				}
			}
		}
	}

    /** Parses response structure */
    protected abstract void parseData(Node node) throws CommandProcessException;

    @Override
	public final ParamError getError() {
		return mError;
	}

    public boolean isSessionRequired() {
        return true;
    }

    public final String getRequestName() {
        return mRequestName;
    }

    public final String getNodeName() {
        return mNodeName;
    }

    /**
     * A null error counts as no error; any non-zero code counts as an error.
     */
    public boolean hasErrors() {
        ParamError error = getError();
        return error != null && error.getCode() != 0;
    }
}
