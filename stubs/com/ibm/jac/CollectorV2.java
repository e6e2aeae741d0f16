// Stand-in for the collector host's API (com.ibm.jac), which no registry serves: the base of a collector.
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The base that a collector extends: what the host calls, and the tracing and messages it gives.
 * The host's own message catalogs are not here, so the text a collector gives is used.
 */
public abstract class CollectorV2 implements Collector {

    private static final Logger LOGGER = Logger.getLogger("com.ibm.jac");

    public abstract String[] getCompatibleOS();

    public abstract int getReleaseNumber();

    public abstract String getDescription();

    public abstract Vector getParameters();

    public abstract CollectorTable[] getTables();

    public abstract Message[] executeV2();

    protected void entry(Object collector, String method) {
        LOGGER.entering(collector.getClass().getName(), method);
    }

    protected void exit(Object collector, String method) {
        LOGGER.exiting(collector.getClass().getName(), method);
    }

    protected void stackTrace(Throwable thrown, Object collector, String method) {
        LOGGER.logp(Level.FINER, collector.getClass().getName(), method, thrown.toString(), thrown);
    }

    protected void logMessage(String key, String catalog, String text, Object[] args) {
        LOGGER.info(key + " " + MessageFormat.format(text, args));
    }

    protected Message errorMessage(String key, String catalog, String text) {
        return errorMessage(key, catalog, text, new Object[0]);
    }

    protected Message errorMessage(String key, String catalog, String text, Object[] args) {
        return new Message(key, MessageFormat.format(text, args));
    }

    /**
     * A table that a collector returns, by name and columns.
     */
    public static class CollectorTable {

        private final String tableName;

        private final Vector columns = new Vector();

        public CollectorTable(String tableName) {
            this.tableName = tableName;
        }

        public void addColumn(Column column) {
            columns.addElement(column);
        }

        public Vector getColumns() {
            return columns;
        }

        public String getTableName() {
            return tableName;
        }

        /**
         * A column: its name, its java.sql.Types type and its size.
         */
        public static class Column {

            private final String name;

            private final int type;

            private final int size;

            public Column(String name, int type, int size) {
                this.name = name;
                this.type = type;
                this.size = size;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public int getSize() {
                return size;
            }
        }
    }
}
