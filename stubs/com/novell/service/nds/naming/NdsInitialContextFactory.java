// Stand-in for Novell's NDS provider, which no registry serves: it serves an NDS tree read from a text file.
package com.novell.service.nds.naming;

import com.novell.service.nds.NdsDistinguishedName;
import com.novell.service.nds.NdsInteger;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchResult;
import javax.naming.spi.InitialContextFactory;

/**
 * The initial context factory for the tree in the text file that Context.PROVIDER_URL names: one
 * entry per paragraph, its distinguished name on the first line, then one "Attribute Name: value"
 * line per value. Its context searches the whole tree and reads an entry's attributes; names and
 * values compare ignoring case, as NDS does.
 */
public class NdsInitialContextFactory implements InitialContextFactory {

    /** The syntax of the attributes that are not strings. */
    private static final Map<String, Function<String, Object>> SCHEMA = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        SCHEMA.put("LDAP Host Server", NdsDistinguishedName::new);
        SCHEMA.put("ldapBindRestrictions", value -> new NdsInteger(Integer.parseInt(value)));
    }

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Map<String, Attributes> tree = read((String) environment.get(Context.PROVIDER_URL));
        return (Context) Proxy.newProxyInstance(NdsInitialContextFactory.class.getClassLoader(), new Class<?>[] {DirContext.class},
                (proxy, method, args) -> {
                    // The SearchControls in args[2] are ignored, so every search covers the whole
                    // tree and returns all of an entry's attributes. A JNDI DirContext, by
                    // contrast, applies the scope and the returned attributes that the controls
                    // set.
                    if (method.getName().equals("search") && args.length == 3 && "".equals(args[0])
                            && args[1] instanceof String) {
                        return search(tree, (String) args[1]);
                    }
                    // InitialDirContext asks for all of an entry's attributes as getAttributes(name, null)
                    if (method.getName().equals("getAttributes") && args[0] instanceof String
                            && (args.length == 1 || args[1] == null)) {
                        Attributes attributes = tree.get(args[0]);
                        if (attributes == null) {
                            throw new NameNotFoundException((String) args[0]);
                        }
                        return attributes;
                    }
                    if (method.getName().equals("close")) {
                        return null;
                    }
                    throw new OperationNotSupportedException(method.getName());
                });
    }

    private static Map<String, Attributes> read(String file) throws NamingException {
        Map<String, Attributes> tree = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        try {
            Attributes entry = null;
            for (String line : Files.readAllLines(Paths.get(file))) {
                line = line.trim();
                if (line.isEmpty()) {
                    entry = null;
                } else if (entry == null) {
                    entry = new BasicAttributes(true);
                    tree.put(line, entry);
                } else {
                    String name = line.substring(0, line.indexOf(':')).trim();
                    String value = line.substring(line.indexOf(':') + 1).trim();
                    if (entry.get(name) == null) {
                        entry.put(new BasicAttribute(name));
                    }
                    entry.get(name).add(SCHEMA.getOrDefault(name, text -> text).apply(value));
                }
            }
        } catch (IOException e) {
            CommunicationException ce = new CommunicationException("Cannot read the tree " + file);
            ce.setRootCause(e);
            throw ce;
        }
        return tree;
    }

    /** The entries that have a value equal to the one that the filter "Attribute Name=value" gives. */
    private static NamingEnumeration<SearchResult> search(Map<String, Attributes> tree, String filter)
            throws NamingException {
        String name = filter.substring(0, filter.indexOf('=')).trim();
        String value = filter.substring(filter.indexOf('=') + 1).trim();
        List<SearchResult> results = new ArrayList<>();
        for (Map.Entry<String, Attributes> entry : tree.entrySet()) {
            Attribute attribute = entry.getValue().get(name);
            for (int i = 0; attribute != null && i < attribute.size(); i++) {
                if (value.equalsIgnoreCase(String.valueOf(attribute.get(i)))) {
                    results.add(new SearchResult(entry.getKey(), null, entry.getValue()));
                    break;
                }
            }
        }
        Iterator<SearchResult> hits = results.iterator();
        return (NamingEnumeration<SearchResult>) Proxy.newProxyInstance(NdsInitialContextFactory.class.getClassLoader(),
                new Class<?>[] {NamingEnumeration.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hasMore": case "hasMoreElements": return hits.hasNext();
                        case "next": case "nextElement": return hits.next();
                        case "close": return null;
                        default: throw new OperationNotSupportedException(method.getName());
                    }
                });
    }
}
