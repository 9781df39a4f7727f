// Stand-in for the game-catalogue part of the Mobo API (url_mobo_api + "/game", command G_GAME_LIST_SDK ...) while
// the operator has it down for maintenance: then every call is answered code -1000 with the operator's notice,
// which the SDK shows in place of the in-game menu's game list. Otherwise the catalogue of ChatApi answers.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GameListApi implements HttpHandler {
	private static volatile String maintenanceNotice = null;
	private final ChatApi catalogue = new ChatApi();

	/** Takes the game catalogue down with this notice (null: up again). */
	public static void setMaintenance(String notice) {
		maintenanceNotice = notice;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String notice = maintenanceNotice;
		if (notice == null) {
			catalogue.handle(ex);
			return;
		}
		Map<String, String> p = MoboServer.params(ex);
		MoboServer.log("game " + p.get("command") + " -> -1000 " + notice);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", "-1000");
		m.put("msg", notice);
		MoboServer.replyJson(ex, MoboServer.GSON.toJson(m));
	}
}
