/*
 * Seeds the erp database and a fresh local file once, then opens the window through main. Every
 * test works on that one shared window and on both databases, so entries and registered fingers
 * pile up from test to test. Helpers reach the window's private fields by reflection and run
 * clicks and key events on the event thread. They wait for that queue to drain and count erp rows
 * to check what was uploaded.
 */
package form.transaction;

import entity.Dtrlocal;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

// Drives the window as main opens it, on the local databases, with the stand-in reader on finger files.
public class DtrEntryTest {

    /**
     * A fixed timestamp for the entry seeded in the local file with no sent time; the first test
     * looks for it both in the window and in erp.
     */
    static final Date UNSENT = new Date(1700000000000L);
    /**
     * One erp connection held for the whole class, used for seeding and for every count.
     */
    static Connection erp;
    /**
     * The window found after main runs; get reads its fields.
     */
    static DtrEntry dtr;
    /**
     * known is registered for E1 in start, while unknown has no registration at the start.
     */
    static File known, unknown;

    @BeforeClass
    public static void start() throws Exception {
        erp = DriverManager.getConnection("jdbc:mariadb://localhost:3306/erp", "erp", "erp");
        // Fingerprint rows are deleted before employee rows because each one refers to an employee
        // by employeeCode. The inserts give their values in column order, and the second user's
        // status is not 'A'.
        for (String sql : new String[] {"DELETE FROM dtr", "DELETE FROM employeefingerprint", "DELETE FROM employee", "DELETE FROM user",
                "INSERT INTO employee VALUES ('E1', '1001', 'Juan Cruz'), ('E2', '1002', 'Maria Santos')",
                "INSERT INTO user VALUES ('admin', 'secret', 'A'), ('former', 'secret', 'I')"})
            erp.createStatement().executeUpdate(sql);
        // The seeds 1 and 2 give different bytes, so matching one file against the other scores
        // near Engine's maximum, while a file against itself scores 0.
        known = finger(1);
        unknown = finger(2);
        PreparedStatement registered = erp.prepareStatement("INSERT INTO employeefingerprint (employeeCode, fingerPrint) VALUES ('E1', ?)");
        registered.setBytes(1, Files.readAllBytes(known.toPath()));
        registered.executeUpdate();
        // Removes the local file so that it starts with only the entry persisted below.
        new File("dtr.sqlite").delete();
        EntityManagerFactory local = Persistence.createEntityManagerFactory("dtr.sqlitePU");
        EntityManager entityManager = local.createEntityManager();
        // sent is left null, so this entry counts as not yet sent.
        Dtrlocal unsent = new Dtrlocal();
        unsent.setiDNo("1001");
        unsent.setDate(UNSENT);
        unsent.setType("TIME OUT");
        entityManager.getTransaction().begin();
        entityManager.persist(unsent);
        entityManager.getTransaction().commit();
        // Closing the factory before main releases its connections to the file.
        local.close();
        DtrEntry.main(new String[0]);
        // Lets the work main queued on the event thread finish before the frame is looked up.
        idle();
        // If more than one DtrEntry frame exists, the last one listed is kept.
        for (Frame frame : Frame.getFrames())
            if (frame instanceof DtrEntry)
                dtr = (DtrEntry) frame;
    }

    @Test
    public void startShowsAndUploadsUnsentRecords() throws Exception {
        // Expects exactly one erp row for the seeded entry, with branch code 99. The timestamp is
        // bound as a java.sql.Timestamp built from the same millisecond value.
        assertEquals(1, count("SELECT COUNT(*) FROM dtr WHERE date = ? AND idNo = '1001' AND type = 'TIME OUT' AND branchCode = 99", new java.sql.Timestamp(UNSENT.getTime())));
        // The model's columns as read here are: 0 ID number, 1 employee, 2 date, 3 type and 4 sent
        // time. Row 0 is the seeded entry.
        assertEquals("1001", table().getValueAt(0, 0));
        assertEquals(UNSENT, table().getValueAt(0, 2));
        assertNotNull(table().getValueAt(0, 4));
    }

    @Test
    public void timeInRecordsAndUploadsTheEntry() throws Exception {
        String uploaded = "SELECT COUNT(*) FROM dtr WHERE idNo = ? AND type = 'TIME IN' AND branchCode = 99";
        // Counted before the scan, so the check holds whatever TIME IN rows earlier tests
        // uploaded.
        int before = count(uploaded, "1001");
        // An equal count of non-daemon threads after the scan shows that the scan left none
        // running that would keep the program from exiting.
        long threads = threads();
        scan("timeInButton", known);
        assertEquals(threads, threads());
        int last = table().getRowCount() - 1;
        // Column 1 holds an Employee, whose toString gives the name.
        assertArrayEquals(new Object[] {"1001", "Juan Cruz", "TIME IN"}, new Object[] {table().getValueAt(last, 0), table().getValueAt(last, 1).toString(), table().getValueAt(last, 3)});
        JTable dtrTable = (JTable) get("dtrTable");
        // The selected view row, mapped back to the model, must be the new last row; this holds
        // even when the table's sorter reorders the view.
        assertEquals(last, dtrTable.convertRowIndexToModel(dtrTable.getSelectedRow()));
        assertTrue(status().endsWith("Fingerprint read successful"));
        // The toggle must not stay selected after the entry is made.
        assertFalse(((AbstractButton) get("timeInButton")).isSelected());
        assertNotNull(table().getValueAt(last, 4));
        assertEquals(before + 1, count(uploaded, "1001"));
    }

    @Test
    public void eachHotkeyPressRecordsOneEntryOfItsType() throws Exception {
        // Leaves the reader file set, so every capture a hotkey starts reads the registered known
        // finger.
        System.setProperty("uareu.reader.file", known.getPath());
        String[] types = {"TIME IN", "BREAK OUT", "BREAK IN", "TIME OUT"};
        for (int key = 0; key < 4; key++) {
            int rows = table().getRowCount();
            // VK_1 to VK_4 are consecutive key codes, so key values 0 to 3 press the keys 1 to 4.
            // The old row count is the index of the new row when it is appended at the end.
            press((Component) get("dtrTable"), KeyEvent.VK_1 + key);
            assertEquals(rows + 1, table().getRowCount());
            assertEquals(types[key], table().getValueAt(rows, 3));
        }
    }

    @Test
    public void registerStoresTheLastScannedFinger() throws Exception {
        // Scanning an unregistered finger is expected to record nothing. REGISTER is then expected
        // to store this last image for ID number 1002, which belongs to E2.
        scan("timeInButton", unknown);
        assertTrue(status().endsWith("Fingerprint not available. Register if this is for new employee."));
        login("admin", "secret", "1002");
        assertTrue(status().endsWith("Registered fingerprint for Maria Santos"));
        // The stored blob must equal the file's raw bytes.
        assertEquals(1, count("SELECT COUNT(*) FROM employeefingerprint WHERE employeeCode = 'E2' AND fingerPrint = ?", Files.readAllBytes(unknown.toPath())));
        // The same finger is now expected to identify as 1002, this time under a different button.
        scan("breakOutButton", unknown);
        assertEquals("1002", table().getValueAt(table().getRowCount() - 1, 0));
    }

    @Test
    public void errorsAreShownAndRecordNothing() throws Exception {
        int rows = table().getRowCount();
        // A null file clears the property, so the reader collection finds no reader.
        scan("timeInButton", null);
        assertTrue(status().endsWith("No readers."));
        System.setProperty("uareu.reader.file", known.getPath());
        // The digit keys go to the password field while a reader file is set. press sends no
        // KEY_TYPED event, so the field keeps the text that was set. The unchanged row count at
        // the end expects none of these keys to record an entry.
        login("admin", "wrong", "1002", KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4);
        assertTrue(status().endsWith("User not found"));
        // 9999 is an ID number that no employee has.
        login("admin", "secret", "9999");
        assertTrue(status().endsWith("Employee not found"));
        // The correct password of a user whose status is not 'A' is expected to fail, just like a
        // wrong password.
        login("former", "secret", "1002");
        assertTrue(status().endsWith("User not found"));
        login("admin", "secret", "1002");
        assertTrue(status().endsWith("No fingerprint scanned"));
        // An empty ID number is expected to fail as a login error, not as a missing employee.
        login("admin", "secret", "");
        assertTrue(status().endsWith("User not found"));
        assertEquals(rows, table().getRowCount());
    }

    @Test
    public void soundsPlay() throws Exception {
        // Keeps the real stream so that the finally block restores it even if playSound throws.
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors));
        try {
            DtrEntry.playSound(true);
            DtrEntry.playSound(false);
            // The wait lets anything printed to standard error during those two seconds be caught
            // before the stream is restored.
            Thread.sleep(2000);
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
    }

    static File finger(long seed) throws Exception {
        // A seeded Random gives the same 2000 bytes on every run for the same seed.
        byte[] image = new byte[2000];
        new Random(seed).nextBytes(image);
        File file = File.createTempFile("finger", ".dat");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), image);
        return file;
    }

    static void scan(String button, File finger) throws Exception {
        // Without the property the reader collection finds no reader. With it, each capture reads
        // the file's current bytes.
        if (finger == null)
            System.clearProperty("uareu.reader.file");
        else
            System.setProperty("uareu.reader.file", finger.getPath());
        // The click runs on the event thread, and this call waits for its handler to return; idle
        // then drains anything the handler queued.
        SwingUtilities.invokeAndWait(((AbstractButton) get(button))::doClick);
        idle();
    }

    static void press(Component component, int key) throws Exception {
        // Only KEY_PRESSED and KEY_RELEASED are sent, with no KEY_TYPED. For VK_1 to VK_4 the key
        // code equals the digit's character code, so it also serves as the key char.
        for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED})
            SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new KeyEvent(component, id, System.currentTimeMillis(), 0, key, (char) key)));
        idle();
    }

    // Fills the Login dialog of REGISTER, presses the keys in its password field, and clicks OK.
    static void login(String user, String password, String idNo, int... keys) throws Exception {
        // This uses invokeLater, not invokeAndWait, because a click that shows a modal dialog
        // would keep invokeAndWait from returning until the dialog closed. Then this thread could
        // never fill the dialog.
        SwingUtilities.invokeLater(((AbstractButton) get("registerButton"))::doClick);
        List<Component> dialog = new ArrayList<>();
        // Polls every 50 ms until some showing dialog yields components, and keeps polling while
        // none appears.
        while (dialog.isEmpty()) {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing())
                    components((Container) window, dialog);
        }
        // Text fields are taken in tree order, the first three being the user name, password and
        // ID number. A password field counts here, since JPasswordField extends JTextField.
        List<JTextField> fields = new ArrayList<>();
        for (Component component : dialog)
            if (component instanceof JTextField)
                fields.add((JTextField) component);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText(user);
            fields.get(1).setText(password);
            fields.get(2).setText(idNo);
        });
        // Each key goes to the password field after its text has been set.
        for (int key : keys)
            press(fields.get(1), key);
        // Clicks any button labelled OK among the collected components and waits for its handler
        // to return.
        for (Component component : dialog)
            if (component instanceof JButton && "OK".equals(((JButton) component).getText()))
                SwingUtilities.invokeAndWait(((JButton) component)::doClick);
        idle();
    }

    static void components(Container container, List<Component> all) {
        // Walks the tree depth-first, adding each parent before its children.
        for (Component component : container.getComponents()) {
            all.add(component);
            if (component instanceof Container)
                components((Container) component, all);
        }
    }

    static void idle() throws Exception {
        // The first empty task runs after everything already queued. The second also waits for
        // work that those events queued in turn, such as follow-up invokeLater calls.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    static Object get(String name) throws Exception {
        // Reads a private field of the window by name; renaming that field makes this throw
        // NoSuchFieldException.
        Field field = DtrEntry.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(dtr);
    }

    // the threads that keep the program running
    static long threads() {
        // The JVM stays up while any non-daemon thread runs, so only those threads are counted.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> !thread.isDaemon()).count();
    }

    static TableModel table() throws Exception {
        // Uses the model, not the view, so row indexes ignore any sorting.
        return ((JTable) get("dtrTable")).getModel();
    }

    static String status() throws Exception {
        return ((JLabel) get("statusField")).getText();
    }

    /**
     * Binds the one parameter, moves to the first row and returns its first column. It is used
     * with COUNT queries, which always return a row.
     */
    static int count(String sql, Object parameter) throws Exception {
        PreparedStatement query = erp.prepareStatement(sql);
        query.setObject(1, parameter);
        ResultSet result = query.executeQuery();
        result.next();
        return result.getInt(1);
    }
}
