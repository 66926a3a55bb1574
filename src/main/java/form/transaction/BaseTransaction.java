package form.transaction;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JTable;

// The window that the transaction forms extend.
public class BaseTransaction extends JFrame {

    EntityManager baseEntityManager;

    public void setBaseEntityManager(EntityManager entityManager) {
        baseEntityManager = entityManager;
    }

    // Selects the given row of the table's model, wherever its sorter shows it, and scrolls to it.
    public void selectRow(JTable table, int row) {
        int viewRow = table.convertRowIndexToView(row);
        table.setRowSelectionInterval(viewRow, viewRow);
        table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
    }
}
