// Stand-in for the Anchorfree fork of Bolts' Capture (a mutable holder).
package com.anchorfree.bolts;

public class Capture<T> {
    public T a;
}
