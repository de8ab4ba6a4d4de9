/* Stand-in for the xUtils 2 HTTP client type (no registry serves xUtils 2): only the request-method enum the app names. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
