/*
 * Reads connection settings from a short packed line. decrypt rejects input longer than
 * MAX_INI_BUF characters, reverses a fixed per-character substitution, then splits the result on
 * colons into server, port, group and an ask-email flag, storing each in fields that the getters
 * expose. encrypt applies the forward substitution to produce such a line. Run isValid after
 * decrypt, because decrypt accepts lines that leave group or host empty or set the port to 0.
 */
package com.evvania.libadminkit;

public class KSIniFile {
    private static final int ENCRYPT = 0;
    private static final int DECRYPT = 1;

    public static final int MAX_INI_BUF = 75;

    private static final int SERVER_ARG_INDEX = 0;
    private static final int PORT_ARG_INDEX = 1;
    private static final int GROUP_ARG_INDEX = 2;
    private static final int NEED_ASK_EMAIL_ADDRESS_ARG_INDEX = 3;
    private static final String ARG_SEPARATOR = ":";

    private String mHost;
    private String mGroup;
    private String mVirtualServer;
    private Integer mPort;
    private boolean mNeedAskEmailAddress;

    /**
     * When encoding, each character from 32 to 126 is replaced by the table character at index c -
     * 32; decoding searches the table and writes back index + 32, so a space becomes the table's
     * first character and returns as a space. Other characters are copied unchanged. The output
     * buffer is grown but never shortened, so a longer buffer keeps its trailing characters. A
     * printable character missing from the table returns -1 and leaves the buffer partly written.
     */
    private int transform(String line, StringBuffer packedLine, final int mode) {
        int length = line.length();

        if (packedLine.length() < length)
            packedLine.setLength(length);

        for (int i = 0; i < length; i++) {
            if (line.charAt(i) > 31 && line.charAt(i) < 127) {
                if (mode == ENCRYPT)
                    packedLine
                    .setCharAt(i,
                            "F!x+7e#2H(|s4C'oG1zQ\\:ZN=0VtEU6~LTdOg[paKnIu\"m}i%9jPqSlD{&^vXkrMyR5>_b,WAhf@]8c/J3?Y`B.$ )<;-w*"
                            .charAt(line.charAt(i) - 32));
                else {
                    boolean lineTransformFailed = true;
                    for (int j = 0; j < 96; j++){
                        if (line.charAt(i) == "F!x+7e#2H(|s4C'oG1zQ\\:ZN=0VtEU6~LTdOg[paKnIu\"m}i%9jPqSlD{&^vXkrMyR5>_b,WAhf@]8c/J3?Y`B.$ )<;-w*"
                            .charAt(j)) {
                            packedLine.setCharAt(i, (char) (j + ' '));
                            lineTransformFailed = false;
                            break;
                        }
                    }
                    if (lineTransformFailed) {
                        return -1;
                    }
                }

            } else
                packedLine.setCharAt(i, line.charAt(i));
        }

        return 0;
    }

    public String getHost() {
        return mHost;
    }

    public String getVirtualServer() {
        return mVirtualServer;
    }

    public Integer getPort() {
        return mPort;
    }

    public String getPresumedGroup() {
        return mGroup;
    }

    public boolean needAskEmailAddress() {
        return mNeedAskEmailAddress;
    }

    public int encrypt(String line, StringBuffer packedLine) {
        return transform(line, packedLine, ENCRYPT);
    }

    public int decrypt(final String packedLine) {
        int infoIndex = 0;
        int beginIndex;
        int endIndex;
        String info;
        boolean packedLineProcessed = true;

        // The limit applies to the packed input; a longer line returns -1 before any field
        // changes.
        if(packedLine.length() > MAX_INI_BUF) {
            return -1;
        }

        StringBuffer unpackedLine = new StringBuffer();

        int res = transform(packedLine, unpackedLine, DECRYPT);

        info = unpackedLine.toString();
        beginIndex = 0;

        if (res == 0) {
            // Each segment before a colon is saved, and the loop moves past it for as long as
            // saving succeeds; the text after the last colon is saved by the no-separator branch.
            // For example h:8080:g:1 yields host h, port 8080, group g and flag true. Fields are
            // only ever assigned, so values from an earlier call, or from segments before a
            // failing one, remain in place.
            do {
                endIndex = info.indexOf(ARG_SEPARATOR, beginIndex);
                if (endIndex == -1) {
                    packedLineProcessed = saveArgument(infoIndex, info.substring(beginIndex));
                    break;
                }
                packedLineProcessed = saveArgument(infoIndex,
                        info.substring(beginIndex, endIndex));
                ++infoIndex;
                beginIndex = endIndex + 1;
            } while (packedLineProcessed);
            if (!packedLineProcessed) {
                res = -1;
            }
        }

        return res;
    }

    private boolean saveArgument(final int index, final String argument) {
        boolean packedLineProcessed = true;

        // Segments past the fourth match no case; they are ignored but still count as success.
        switch (index) {
            case SERVER_ARG_INDEX:
                ServerNameParser.Server server = ServerNameParser.parse(argument);
                mHost = server.getHost();
                mVirtualServer = server.getVirtualServer();
                break;
            case PORT_ARG_INDEX:
                try {
                    int port = Integer.parseInt(argument);
                    // Port 0 passes this check but later fails isValid, which requires 1 to 65535.
                    if ((port >= 0) && (port <= 65535)) {
                        mPort = port;
                    } else {
                        packedLineProcessed = false;
                    }
                } catch(NumberFormatException e) {
                    packedLineProcessed = false;
                }
                break;
            case GROUP_ARG_INDEX:
                mGroup = argument;
                break;
            case NEED_ASK_EMAIL_ADDRESS_ARG_INDEX:
                try {
                    // An integer counts as true when nonzero; any non-integer text is true unless
                    // it equals false, ignoring case, so an empty segment also gives true.
                    mNeedAskEmailAddress = Integer.parseInt(argument) != 0;
                } catch (Exception e) {
                    mNeedAskEmailAddress = !argument.equalsIgnoreCase("false");
                }
                break;
        }

        return packedLineProcessed;
    }

    public boolean isValid() {
        return mGroup != null && mGroup.length() > 0 &&
                mHost != null && mHost.length() > 0 &&
                mPort != null && mPort > 0 && mPort < 65536;
    }

}
