package fifth.element.vn.game.mobo.utils.net;

/** Response formats as Lua numbers them. */
enum HttpResponseFormat {
	EXT_HTTP_UNKNOWN, EXT_HTTP_TEXT, EXT_HTTP_JSON, EXT_HTTP_BINARY;

	static HttpResponseFormat fromValue(int value) {
		return values()[value];
	}
}
