package com.evvania.libadminkit;

/**
 * 
 * Parses server name to host and virtual server name, e.g. kl1.host.example/default_kl1
 * 
 */
public class ServerNameParser {

	/**
	 * Splits server name at the last '/' into host and virtual server name.
	 * 
	 */
	public static Server parse(String serverName) {
		String host;
		String server;

		int index = serverName.lastIndexOf('/');
		if (index == -1) {
			host = serverName;
			server = null;
		} else {
			host = serverName.substring(0, index);
			server = serverName.substring(index + 1,  serverName.length());
		}
		
		return new Server(host, server);
	}

	/**
	 * Information about server.
	 * 
	 */
	public static class Server {

		private String mHost;
		private String mVirtualServer;

			/**
			 * 
			 * @param host Host without virtual server name. Can't be <b>null</b>.
			 * @param virtualServer Virtual server name. Can be <b>null</b>.
			 */
			public Server(String host, String virtualServer) {
				mHost = host;
				mVirtualServer = virtualServer;
			}

			public String getHost() {
				return mHost;
			}

			/**
			 * Return virtual server name.
			 * 
			 * @return Virtual server name or {@code null} if virtual server has not been
			 *         specified.
			 */
			public String getVirtualServer() {
				return mVirtualServer;
			}
	}
}
