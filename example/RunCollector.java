// Plays the host's part: loads the collector, prints what it declares, runs it and prints its messages.
import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.util.Arrays;
import java.util.ResourceBundle;

import nw.any.LdapV1Messages;

public class RunCollector {

    public static void main(String[] args) {
        CollectorV2 collector = new nw.any.LdapV1();
        System.out.println(collector.getDescription());
        // Reads the description straight from the LdapV1Messages bundle, so it can be compared by
        // eye with the getDescription line printed above.
        System.out.println("Bundle: " + ResourceBundle.getBundle(LdapV1Messages.CLASS_NAME).getString(LdapV1Messages.description));
        System.out.println("Compatible OS: " + Arrays.toString(collector.getCompatibleOS()));
        System.out.println("Release: " + collector.getReleaseNumber());
        System.out.println("Parameters: " + collector.getParameters());
        for (CollectorV2.CollectorTable table : collector.getTables()) {
            System.out.println("Table " + table.getTableName());
            for (Object column : table.getColumns()) {
                // getColumns returns a raw Vector, hence the loop over Object and the cast of each
                // element to Column.
                CollectorV2.CollectorTable.Column c = (CollectorV2.CollectorTable.Column) column;
                System.out.println("  " + c.getName() + " " + c.getType() + " " + c.getSize());
            }
        }
        for (Message message : collector.executeV2()) {
            // An error message carries a key and a text but no table name and no rows, so it is
            // printed on its own and the loop moves to the next message.
            if (message.isError()) {
                System.out.println("Error " + message.getKey() + ": " + message.getText());
                continue;
            }
            System.out.println("Message " + message.getTableName());
            for (Object row : message.getDataVector()) {
                // Each row is an Object array; LdapV1Test expects the first row of a table to hold
                // the column names.
                System.out.println("  " + Arrays.toString((Object[]) row));
            }
        }
    }
}
