/* Stand-in for the veldedor request library (not served by any registry): what a finished request exposes. */
package com.veldedor.request.extension;

import java.net.HttpURLConnection;

public interface IRequest {

    /** The connection the answer came on (its headers, e.g. Set-Cookie, stay readable). */
    HttpURLConnection getHttpURLConnection();
}
