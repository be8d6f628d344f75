/*
 * Rebuilds the main Client link: it closes the socket, reconnects to the configured host and port,
 * then has AuthModel re-check the session user. Any failure is logged and not rethrown.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

public class CommandNetworkReset extends Command {

	@Override
	public void execute() throws Exception {
		com.jalroria.client.Client client = com.jalroria.client.Client.getInstance();
		try {
			client.close();
			System.out.println("JFrameGuiSuper:alNetworkReset:network closed");
			client.connect();
			System.out
					.println("JFrameGuiSuper:alNetworkReset:network reconnect");
			AuthModel model = AuthModel.getInstance();
			model.isUserValid(AuthSession.getInstance().getUser());
		} catch (Exception e1) {
			MvcProperties.write("NetworkReset:", e1);
		}
	}
}
