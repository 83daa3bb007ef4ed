// Stand-in for the com.yc.basis base library's request callback (the maker's library cannot be had); always called on the main thread.
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object o);

    void error(String msg);
}
