package renderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.table.DefaultTableCellRenderer;

// Shows a Date cell with its date and time, and any other value as the default renderer does.
public class DateTimeRenderer extends DefaultTableCellRenderer {

    @Override
    protected void setValue(Object value) {
        super.setValue(value instanceof Date ? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(value) : value);
    }
}
