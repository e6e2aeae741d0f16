// Stand-in for the collector host's API (com.ibm.jac), which no registry serves: what a collector returns.
package com.ibm.jac;

import java.util.Vector;

/**
 * A table's rows, or an error with its key and text.
 */
public class Message {

    private final String tableName;

    private final Vector dataVector = new Vector();

    private String key;

    private String text;

    public Message(String tableName) {
        this.tableName = tableName;
    }

    Message(String key, String text) {
        this(null);
        this.key = key;
        this.text = text;
    }

    public String getTableName() {
        return tableName;
    }

    public Vector getDataVector() {
        return dataVector;
    }

    public boolean isError() {
        return key != null;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }
}
