// Stand-in for OkGo's com.lzy.okgo.cache.CacheMode (library not served by any registry). The stand-in caches
// nothing, so the one mode the app sets is the only one offered.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; responses are not cached. */
    NO_CACHE
}
