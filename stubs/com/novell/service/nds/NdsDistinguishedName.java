// Stand-in for Novell's NDS provider, which no registry serves: a value of distinguished-name syntax.
package com.novell.service.nds;

/**
 * An NDS distinguished name.
 */
public class NdsDistinguishedName {

    private final String distinguishedName;

    public NdsDistinguishedName(String distinguishedName) {
        this.distinguishedName = distinguishedName;
    }

    public String getDistinguishedName() {
        return distinguishedName;
    }
}
