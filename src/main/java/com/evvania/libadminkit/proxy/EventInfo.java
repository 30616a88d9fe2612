/*
 * Models one event for XML reporting. EventInfo pairs an id with an EventBody, and getXML writes
 * an item element holding eventId followed by the body under a body element. EventBody fields are
 * filled through setters, and the parameters by writing into the array that getParam returns. The
 * body writes each field in a fixed order, then par1 to par9.
 */
package com.evvania.libadminkit.proxy;

/**
 * Class of event
 */

public class EventInfo {

    /**
     * Starts empty, so an unset id is written as an empty eventId element. A null set later is
     * also written as empty, through the null check in getXML.
     */
    private String eventId = "";
    /**
     * There is no setter, so getEventBody always returns this same instance and callers fill the
     * body by changing it.
     */
    private EventBody eventBody = new EventBody();

    public EventInfo() {
    }

    /**
     * Gets id of event
     *
     * @return Id of event
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * Sets id of event
     *
     * @param eventId id of event
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Returns body of event
     *
     * @return event body
     */
    public EventBody getEventBody() {
        return eventBody;
    }

    /**
     * Returns structure data for XML tag.
     *
     * @return Xml
     */
    public String getXML() {
        StringBuffer result = new StringBuffer();
        result.append("<item>"); //$NON-NLS-1$
        result.append("<eventId>"); //$NON-NLS-1$
        if (this.eventId != null) {
            result.append(this.eventId);
        }
        result.append("</eventId>"); //$NON-NLS-1$
        if (this.eventBody != null) {
            result.append(this.eventBody.getXML("body")); //$NON-NLS-1$
        }
        result.append("</item>"); //$NON-NLS-1$
        return result.toString();
    }

    /**
     * Class of event
     */
    public static class EventBody {

        /**
         * Written as given under rise-time; no date formatting is applied here.
         */
        private String eventTime;
        private int locId;
        private String eventDesc;
        private String eventTypeDisplayName;
        private String eventType;
        private String productVersion;
        private int severity;
        private String productName;
        /**
         * Nine fixed slots. getParam returns the array itself, so writes through it change this
         * body, and slot i is written as par(i+1).
         */
        private String[] param = new String[9];

        public EventBody() {
        }

        public String[] getParam() {

            return param;
        }


        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getEventTime() {
            return this.eventTime;
        }

        public void setLocId(int locId) {
            this.locId = locId;
        }

        public void setEventDesc(String eventDesc) {
            this.eventDesc = eventDesc;

        }

        public void setEventTypeDisplayName(String eventTypeDisplayName) {
            this.eventTypeDisplayName = eventTypeDisplayName;

        }

        public void setEventType(String eventType) {
            this.eventType = eventType;

        }

        public void setProductVersion(String productVersion) {
            this.productVersion = productVersion;

        }

        public void setSeverity(int severity) {
            this.severity = severity;

        }

        public void setProductName(String productName) {
            this.productName = productName;

        }

        public String getXML(String tag) {
            StringBuffer result = new StringBuffer();
            result.append("<").append(tag).append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // Null string fields are written as the text null, unset int fields as 0. rise-time-ms
            // is always 0, whatever the event time.
            result.append("<severity>").append(this.severity).append("</severity>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$        	
                    append("<product-name>").append(this.productName).append("</product-name>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$           		
                    append("<product-version>").append(this.productVersion).append("</product-version>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$            	
                    append("<event-type>").append(this.eventType).append("</event-type>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$            	
                    append("<event-type-display-name>").append(this.eventTypeDisplayName).append("</event-type-display-name>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$    
                    append("<descr>").append(this.eventDesc).append("</descr>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$    
                    append("<locid>").append(this.locId).append("</locid>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
                    append("<rise-time>").append(eventTime).append("</rise-time>").//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
                    append("<rise-time-ms>").append(0).append("</rise-time-ms>");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // For example, param[0] = "x" writes <par1>x</par1>. Null slots become empty elements,
            // so all nine par elements always appear.
            for (int i = 0; i < param.length; i++) {
                result.append("<par").append(i + 1).append(">");  //$NON-NLS-1$ //$NON-NLS-2$
                result.append(param[i] == null ? "" : param[i]);  //$NON-NLS-1$
                result.append("</par").append(i + 1).append(">");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            result.append("</").append(tag).append(">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$     	
            return result.toString();
        }
    }
}
