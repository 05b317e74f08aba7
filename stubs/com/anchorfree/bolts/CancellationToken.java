// Stand-in for the Anchorfree fork of Bolts' CancellationToken, backed by bolts-tasks.
package com.anchorfree.bolts;

public class CancellationToken {
    final bolts.CancellationToken inner;

    CancellationToken(bolts.CancellationToken inner) {
        this.inner = inner;
    }

    public void a(Runnable action) {
        inner.register(action);
    }
}
