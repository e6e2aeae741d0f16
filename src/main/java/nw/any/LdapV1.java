package nw.any;

import com.ibm.jac.Collector;
import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;
import com.novell.service.nds.NdsDistinguishedName;
import com.novell.service.nds.NdsInteger;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Description: Returns the settings for all LDAP server objects in the NDS tree.
 *
  */
public class LdapV1 extends CollectorV2 {
    
    private static final int RELEASE = 1;

    private static final String TABLENAME[] = {"NW_LDAP_V1"};

    private static final String DESCRIPTION = "Description: Returns the settings for all LDAP server objects in the NDS tree.";

    private static final String COMPATIBLE_OS[] = {"NetWare"};

    /**
     * One table whose columns are DN, HOST_SERVER and ANONYMOUS_BIND_DISABLED, in that order; the
     * DN, HOST_SERVER and ANONYMOUS_BIND_DISABLED index constants below must match these
     * positions.
     */
    private static final CollectorTable.Column TABLE_DEFINITION[][] = {
        {new CollectorTable.Column("DN", Types.VARCHAR, 1024), new CollectorTable.Column("HOST_SERVER", Types.VARCHAR, 1024),
            new CollectorTable.Column("ANONYMOUS_BIND_DISABLED", Types.SMALLINT, 0)}};

    private final String COLLECTOR_NAME = this.getClass().getName();

    private static final String COMMON_MESSAGE_CATALOG = "com.ibm.jac.msg.CollectorMessages";

    private static final String EXECUTE_METHOD_NAME    = "executeV2()";

    private static final String PROP_AUTH_STATUS = "SCM_NDS_AUTH_STATUS";

    private static final String NDS_TREE = "SCM_NDS_TREE";

    private static String FILTER = "Object Class=LDAP Server";

    private static final String HOST_SERVER_ATTRIBUTE = "LDAP HOST SERVER";

    private static final String BIND_ATTRIBUTE = "ldapBindRestrictions";

    private static final String objClass = "LDAP Server";

    private static final short DN = 0;

    private static final short HOST_SERVER = 1;

    private static final short ANONYMOUS_BIND_DISABLED = 2;

    private static final short TRUE = 1;

    private static final short FALSE = 0;

    public String[] getCompatibleOS() {
        return COMPATIBLE_OS;
    }

    public int getReleaseNumber() {
        return RELEASE;
    }

    public String getDescription() {
        return DESCRIPTION;
    }

    public Vector getParameters() {
        return new Vector();
    }

    public CollectorTable[] getTables() {
        CollectorTable[] collectorTables = null;

        collectorTables = new CollectorTable[TABLENAME.length];

        // For each table
        for (int i = 0; i < TABLENAME.length; i++) {

            // Create the table object
            collectorTables[i] = new CollectorTable(TABLENAME[i]);

            // For each column, add it to the table object
            for (int j = 0; j < TABLE_DEFINITION[i].length; j++) {
                collectorTables[i].addColumn(TABLE_DEFINITION[i][j]);
            }
        }

        return collectorTables;
    }

    public Message[] executeV2() {

        NdsDistinguishedName hostServer = null;
        NdsInteger bindAttribute = null;
        InitialDirContext context = null;
        Hashtable environment = null;
        NamingEnumeration container = null;
        Object name = null;
        Attributes attrs = null;
        Message[] messages = null;
        Attribute attribute = null;
        String searchBase = "";
        String tree = null;

        try {
            // Record an entry into executeV2()
            entry(this, EXECUTE_METHOD_NAME);

            // Check the NDS authentication status
            String status = System.getProperty(PROP_AUTH_STATUS);

            // Only an explicit FAILURE status stops the run; a missing or other status goes on to
            // search.
            if ("FAILURE".equalsIgnoreCase(status)) {

                exit(this, EXECUTE_METHOD_NAME);
                // Authentication failure returns just this error message in place of the table
                // data.
                return new Message[]{errorMessage("HCVHC0105E", COMMON_MESSAGE_CATALOG,
                        "The Tivoli Security Compliance Manager client failed to authenticate with NDS.")};
            }

            // Instantiate the table object
            messages = new Message[TABLENAME.length];

            Vector[] columns = new Vector[TABLENAME.length];

            // Get the table definition
            CollectorTable[] table = getTables();

            String[] columnNames = null;

            // for each table object setup the tables
            for (int i = 0; i < TABLENAME.length; i++) {
                // The first row of each table message holds the column names, so consumers can
                // read data rows by position.
                messages[i] = new Message(TABLENAME[i]);

                // Get each column for this table
                columns[i] = table[i].getColumns();

                columnNames = new String[columns[i].size()];

                // For each column, get the column name and add it to the
                // columnNames
                for (int j = 0; j < columns[i].size(); j++) {
                    columnNames[j] = ((CollectorTable.Column) columns[i].elementAt(j)).getName();
                }

                // now add them to the message that will eventually be returned
                messages[i].getDataVector().addElement(columnNames);
            }

            // Get the NDS tree that we are going to be searching
            tree = System.getProperty(NDS_TREE);
            SearchControls cons = new SearchControls();
            cons.setSearchScope(SearchControls.SUBTREE_SCOPE);
            environment = new Hashtable();
            environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.novell.service.nds.naming.NdsInitialContextFactory");
            // Throws if the tree system property is unset; the NullPointerException falls to the
            // generic Exception handler below.
            environment.put(Context.PROVIDER_URL, tree.toString());

            context = new InitialDirContext(environment);
            // The empty base name with subtree scope searches the whole tree named in the provider
            // URL.
            container = context.search(searchBase, FILTER, cons);
            // No match is logged as a warning, not an error, and the header-only table is still
            // returned.
            if (!container.hasMore()) {
                logMessage("HCVHC0103W", COMMON_MESSAGE_CATALOG,
                        "No object of type {0} was found when the entire tree {1} was searched.", new Object[]{
                                objClass, tree});
            } else {

                while (container.hasMore()) {
                    // for each item returned in the search get the distinguished
                    // name
                    SearchResult searchEntry = (SearchResult) container.next();

                    if (searchEntry != null) {
                        name = searchEntry.getName();
                        // One row per LDAP server; there is only one table,
                        // so the row is sized from its columns
                        Object[] row = new Object[columns[0].size()];
                        row[DN] = name;
                        row[HOST_SERVER] = null;
                        row[ANONYMOUS_BIND_DISABLED] = new Short(FALSE);

                        // for a particular name search all of the attributes
                        // for it
                        attrs = context.getAttributes((String) name);
                        // attrs is all of the attributes for that name
                        // retrieve the attribute
                        attribute = attrs.get(HOST_SERVER_ATTRIBUTE);
                        if (attribute != null) {
                            // The host server attribute holds an NDS distinguished name, and only
                            // its first value is read.
                            hostServer = (NdsDistinguishedName) attribute.get();
                            row[HOST_SERVER] = hostServer.getDistinguishedName();
                        }

                        attribute = attrs.get(BIND_ATTRIBUTE);
                        if (attribute != null) {
                            bindAttribute = (NdsInteger) attribute.get();
                            // Only the value 1 marks anonymous bind as disabled; any other
                            // restriction value leaves the column at FALSE.
                            if (bindAttribute.intValue() == 1) {
                                row[ANONYMOUS_BIND_DISABLED] = new Short(TRUE);
                            }
                        }

                        messages[0].getDataVector().addElement(row);
                    }
                }
            }

        } catch (NamingException ne) {
            exit(this, EXECUTE_METHOD_NAME);
            stackTrace(ne, this, EXECUTE_METHOD_NAME);
            return new Message[] {errorMessage("HCVHC0100E", COMMON_MESSAGE_CATALOG,
                    "The {0} collector encountered a naming exception in the {1} method. " +
                            "The following exception was not handled: {2}.", new Object[] {COLLECTOR_NAME,
                            EXECUTE_METHOD_NAME, ne.getClass().getName()})};
        } catch (Exception e) {
            exit(this, EXECUTE_METHOD_NAME);
            stackTrace(e, this, EXECUTE_METHOD_NAME);
            return new Message[] {errorMessage("HCVHC0000E", COMMON_MESSAGE_CATALOG,
                    "The {0} collector encountered an exception in the {1} method." + " " +
                            "The following exception was not handled: {2}",
                    new Object[] {COLLECTOR_NAME, EXECUTE_METHOD_NAME, e.getClass().getName()})};
        } finally {
            // Close the search results and the connection to the tree however the run ends; a
            // failed close leaves the result as it is.
            try {
                if (container != null) {
                    container.close();
                }
                if (context != null) {
                    context.close();
                }
            } catch (NamingException ne) {
            }
        }

        // Record an exit from executeV2()
        exit(this, EXECUTE_METHOD_NAME);

        return messages;

    }

}
