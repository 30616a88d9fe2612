/*
 * Handles a server request listing event-type names to subscribe to. It rebuilds the connection's
 * subscription flags from the map given to setEventTypes and replies with a CRC32 hash of the
 * result. Both setData and setEventTypes must be called before process().
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.proxy.CmdHash;
import com.evvania.libadminkit.proxy.CmdSubscriptions;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class PutSubscriptionsCmdProcessor extends AbstractCmdProcessor {
    private CmdSubscriptions mData;
    private Map<Integer, String> mEventTypes;

    public PutSubscriptionsCmdProcessor(SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);
    }

    public void setData(CmdSubscriptions data) {
        mData = data;
    }

    public void setEventTypes(Map<Integer, String> value) {
        mEventTypes = value;
    }

    @Override
    public Command process() throws IOException {
        Command cmd = new Command();
        cmd.setCode(Command.SRV_SUBSCRIPTIONS_PUT);
        cmd.setData(putSubscriptions(mData));

        return cmd;
    }

    private CmdHash putSubscriptions(CmdSubscriptions data) throws IOException {
        Connection conn = mSession.getProxy().getConnection();

        // The existing flags are cleared first, so only the types named in this request stay set
        // afterwards.
        conn.getSubscriptions().clear();

        Vector subscribedTypes = data.getEventTypes();

        // Each known id is flagged when its name appears in the request, and names missing from
        // mEventTypes are ignored. For example, map {1:"A", 2:"B"} with a request of ["B", "C"]
        // sets only flag 2.
        for (Iterator<Integer> it = mEventTypes.keySet().iterator(); it.hasNext(); ) {
            Integer key = it.next();

            if (subscribedTypes.contains(mEventTypes.get(key))) {
                conn.getSubscriptions().setFlag(key, true);
            }
        }

        CmdHash hash = new CmdHash();
        // The hash is CRC32 with seed 0 over the serialized subscription flags, taken after they
        // are rebuilt.
        hash.updateHash(CRC.countCRC32WithCRC(conn.getSubscriptions().serializeForHash(), 0));

        return hash;
    }
}
