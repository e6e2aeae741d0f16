/*
 * Runs LdapV1.executeV2 against small trees served by the stub NDS provider and checks the
 * messages it returns. The static initializer routes every JNDI initial context through a proxy
 * that counts the contexts still open, and two tests expect that count back at zero afterwards.
 * collect writes the tree text to a temporary file and points SCM_NDS_TREE at it, and the @After
 * method clears that property and SCM_NDS_AUTH_STATUS between tests.
 */
package nw.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.jac.Message;
import com.novell.service.nds.naming.NdsInitialContextFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.spi.NamingManager;

import org.junit.After;
import org.junit.Test;

public class LdapV1Test {

    /**
     * The expected first row of every table message: the column names, in the order the data rows
     * use.
     */
    private static final Object[] HEADER = {"DN", "HOST_SERVER", "ANONYMOUS_BIND_DISABLED"};

    /** The contexts that the provider opened and that were not closed yet. */
    private static int openContexts;

    static {
        try {
            // The builder can be set only once per JVM and then serves every InitialContext,
            // whatever factory its environment names; it ignores its own argument and wraps each
            // context the stub provider opens.
            NamingManager.setInitialContextFactoryBuilder(builderEnvironment -> environment -> {
                Context context = new NdsInitialContextFactory().getInitialContext(environment);
                // Counted only after the provider returned, so a context that failed to open, as
                // with a missing file, never raises the count.
                openContexts++;
                return (Context) Proxy.newProxyInstance(LdapV1Test.class.getClassLoader(), new Class<?>[] {DirContext.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("close")) {
                                openContexts--;
                            }
                            try {
                                return method.invoke(context, args);
                            } catch (InvocationTargetException e) {
                                // Rethrows the provider's own exception, such as
                                // NameNotFoundException; otherwise the proxy would wrap the
                                // checked InvocationTargetException in
                                // UndeclaredThrowableException.
                                throw e.getCause();
                            }
                        });
            });
        } catch (NamingException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @After
    public void clearProperties() {
        // Cleared after each test so that a tree or a status set by one test cannot reach the
        // next; unsetTreeGivesException needs the tree unset.
        System.clearProperty("SCM_NDS_TREE");
        System.clearProperty("SCM_NDS_AUTH_STATUS");
    }

    private static Message[] collect(String tree) throws Exception {
        File file = File.createTempFile("tree", null);
        file.deleteOnExit();
        Files.writeString(file.toPath(), tree);
        System.setProperty("SCM_NDS_TREE", file.getPath());
        return new LdapV1().executeV2();
    }

    private static void assertError(String key, Message[] messages) {
        assertEquals(1, messages.length);
        assertEquals(key, messages[0].getKey());
    }

    @Test
    public void oneRowPerLdapServer() throws Exception {
        // LS1 counts despite its lowercase class line, and FS1's "LDAP Servers" class does not.
        // LS2 has no host server, which is expected to give null, and its restriction 2 is
        // expected to give 0, while LS1's 1 gives 1.
        Message[] messages = collect("cn=FS1.O=ACME\nObject Class: NCP Server\nObject Class: LDAP Servers\n\n"
                + "CN=LS1.O=ACME\nObject Class: Top\nobject class: ldap server\n"
                + "LDAP Host Server: cn=FS1.O=ACME\nldapBindRestrictions: 1\n\n"
                + "CN=LS2.O=ACME\nObject Class: LDAP Server\nldapBindRestrictions: 2\n");
        assertEquals(1, messages.length);
        assertEquals("NW_LDAP_V1", messages[0].getTableName());
        Vector rows = messages[0].getDataVector();
        assertEquals(3, rows.size());
        assertArrayEquals(HEADER, (Object[]) rows.get(0));
        assertArrayEquals(new Object[] {"CN=LS1.O=ACME", "cn=FS1.O=ACME", (short) 1}, (Object[]) rows.get(1));
        assertArrayEquals(new Object[] {"CN=LS2.O=ACME", null, (short) 0}, (Object[]) rows.get(2));
        assertEquals(0, openContexts);
    }

    @Test
    public void authenticationFailureGivesOnlyItsError() throws Exception {
        System.setProperty("SCM_NDS_AUTH_STATUS", "FAILURE");
        assertError("HCVHC0105E", collect("CN=LS1.O=ACME\nObject Class: LDAP Server\n"));
    }

    @Test
    public void treeWithoutLdapServerGivesHeaderAlone() throws Exception {
        Vector rows = collect("CN=FS1.O=ACME\nObject Class: NCP Server\n")[0].getDataVector();
        assertEquals(1, rows.size());
        assertArrayEquals(HEADER, (Object[]) rows.get(0));
        assertEquals(0, openContexts);
    }

    @Test
    public void unsetTreeGivesException() {
        assertError("HCVHC0000E", new LdapV1().executeV2());
    }

    @Test
    public void unreadableTreeGivesNamingException() {
        System.setProperty("SCM_NDS_TREE", new File("no such tree").getAbsolutePath());
        // A missing file makes the stub's read throw CommunicationException, a NamingException
        // subclass.
        assertError("HCVHC0100E", new LdapV1().executeV2());
    }
}
