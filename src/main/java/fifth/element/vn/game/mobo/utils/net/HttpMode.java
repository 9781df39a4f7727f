package fifth.element.vn.game.mobo.utils.net;

/** Request modes as Lua numbers them. */
enum HttpMode {
	EXT_HTTP_MODE_NORMAL, EXT_HTTP_MODE_DOWNLOAD;

	static HttpMode fromValue(int value) {
		return values()[value];
	}
}
