// Stand-in for the Anchorfree fork of Bolts' Continuation.
package com.anchorfree.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
