/* Stand-in for the veldedor request library (not served by any registry): where an answer came from. */
package com.veldedor.request.extension.config;

public enum DataType {
    /** Fresh from the server. */
    NETWORK,
    /** Read back from a local cache. */
    CACHE
}
