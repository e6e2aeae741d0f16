// Stand-in for Novell's NDS provider, which no registry serves: a value of integer syntax.
package com.novell.service.nds;

/**
 * An NDS integer.
 */
public class NdsInteger {

    private final int value;

    public NdsInteger(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
