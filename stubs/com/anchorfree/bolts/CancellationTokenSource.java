// Stand-in for the Anchorfree fork of Bolts' CancellationTokenSource, backed by bolts-tasks.
package com.anchorfree.bolts;

public class CancellationTokenSource {
    private final bolts.CancellationTokenSource inner = new bolts.CancellationTokenSource();
    private final CancellationToken token = new CancellationToken(inner.getToken());

    public CancellationToken getToken() {
        return token;
    }

    public void a() {
        inner.cancel();
    }
}
