/*
 * Checks that the description string in the LdapV1Messages resource bundle equals the one a new
 * LdapV1 returns from getDescription.
 */
package nw.any;

import static org.junit.Assert.assertEquals;

import java.util.ResourceBundle;

import org.junit.Test;

public class LdapV1MessagesTest {

    @Test
    public void descriptionInBundleIsCollectorDescription() {
        ResourceBundle bundle = ResourceBundle.getBundle(LdapV1Messages.CLASS_NAME);
        assertEquals(new LdapV1().getDescription(), bundle.getString(LdapV1Messages.description));
    }
}
