/*
 * Supplies the LDAP server collector's description text as a resource bundle, keyed by the string
 * held in description and served through getContents.
 */
package nw.any;

import java.util.ListResourceBundle;

/**
 * The messages for the LDAP server collector.
 */
public class LdapV1Messages extends ListResourceBundle {

    private final static String COPYRIGHT = "IBM Confidential OCO Source Materials 5724-F82 " + "(C) Copyright IBM Corp. "
            + "2004 " + "The source code for this program is not published or "
            + "otherwise divested of its trade secrets, " + "irrespective of what has been "
            + "deposited with the U.S. Copyright Office.";

    public final static String CLASS_NAME = "nw.any.LdapV1Messages";

    public final static String description = "description";

    /**
     * Each inner pair is a key followed by its text; ListResourceBundle builds its lookup from
     * these pairs, so each key must appear only once.
     */
    private static final Object[][] contents_ = { {
            description,
            "Description: Returns the settings for all LDAP server objects in the NDS tree."}
     };

    public Object[][] getContents() {
        // Returns the array itself, so callers share it.
        return contents_;
    }

}
