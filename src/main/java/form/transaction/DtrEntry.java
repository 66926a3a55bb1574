/*
 * Runs a Swing time-clock window that identifies employees by fingerprint and logs TIME IN, BREAK
 * OUT, BREAK IN or TIME OUT punches. Choosing a mode button, or pressing 1 to 4, queues a scan on
 * the event thread. The scan matches the capture against templates built from every stored
 * employee fingerprint, saves a match to a local database and shows it in the table. upload then
 * copies unsent local records to the main database with a branch code and stamps them sent; it
 * runs at startup, after each match and from a one-hour timer. REGISTER links the last captured
 * fingerprint to an employee after a user login.
 */
package form.transaction;

import com.digitalpersona.uareu.Engine;
import com.digitalpersona.uareu.Fid;
import com.digitalpersona.uareu.Fmd;
import com.digitalpersona.uareu.Importer;
import com.digitalpersona.uareu.UareUException;
import com.digitalpersona.uareu.UareUGlobal;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;

import common.Fingerprint;
import common.LoginInfo;

import entity.Dtr;
import entity.Dtrlocal;
import entity.Employee;
import entity.Employeefingerprint;
import entity.User;

import java.awt.AWTException;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import renderer.DateTimeRenderer;

public class DtrEntry extends BaseTransaction {

    Engine engine;
    Fingerprint fingerprint;
    /**
     * Templates held in the same order as employeefingerprintList; scan maps a match's fmd_index
     * back into that list, so createFmd must rebuild this array whenever the list changes.
     */
    Fmd fmd[];
    Robot robot;
    /**
     * Last capture taken by scan, kept even when it is null or matched nobody; REGISTER stores its
     * data as the new employee fingerprint.
     */
    Fid previous = null;
    boolean done = false; 
    /**
     * Set by getBranchCode at the start of each upload; while it is null, upload sends nothing.
     */
    Short branchCode = null;                      
    /**
     * True only while the REGISTER dialog is open, so digits typed into its fields do not trigger
     * scans.
     */
    boolean disableHotkey = false;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour. upload makes the timer one-shot and restarts it on
     * every call, so the next timed run falls an hour after the latest upload, whether that upload
     * came from startup, a scan or the timer.
     */
    javax.swing.Timer uploadTimer = new javax.swing.Timer(60 * 60 * 1000, new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            upload();
        }
    });
    
    public DtrEntry() {
        try {
            fingerprint = new Fingerprint();
            robot = new Robot();
            this.initComponents();
            // Must follow initComponents, because entityManager is only created there.
            super.setBaseEntityManager(entityManager);
            engine = UareUGlobal.GetEngine();                
            // Needs both engine and the employeefingerprintList loaded by initComponents, so it
            // cannot move above either.
            createFmd();
            // Sends whatever unsent punches were loaded from the local database and starts the
            // hourly timer.
            upload();
            
            KeyEventDispatcher keyEventDispatcher = new KeyEventDispatcher() {

                @Override
                public boolean dispatchKeyEvent(java.awt.event.KeyEvent e) {
                    // Acts only on KEY_PRESSED, so a held or typed key is not counted again
                    // through KEY_TYPED or KEY_RELEASED. doClick selects the toggle button and
                    // fires its listener exactly as a mouse click would.
                    if (!disableHotkey && e.getID() == KeyEvent.KEY_PRESSED) {
                        switch (e.getKeyCode()) {
                            case KeyEvent.VK_1:
                                timeInButton.doClick();   
                                break;
                            case KeyEvent.VK_2:
                                breakOutButton.doClick();   
                                break;
                            case KeyEvent.VK_3:
                                breakInButton.doClick();   
                                break;
                            case KeyEvent.VK_4:
                                timeOutButton.doClick();   
                                break;
                        }
                    }
                    // Returning false lets the key continue to the focused component as usual.
                    return false;
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        } catch (AWTException ex) {
            System.out.println(ex.getMessage());
        }
    }
    
    /**
     * dummy shares buttonGroup with the four mode buttons, so clicking it deselects whichever mode
     * was chosen. The next punch then needs a fresh choice.
     */
    private void enableButtons() {
        dummy.doClick();
        repaint();
    }
    
    /**
     * Gives the label saved as the punch type, read while the button that queued the scan is still
     * selected.
     */
    private String type() {
        if (timeInButton.isSelected())
            return "TIME IN";
        else if (timeOutButton.isSelected())
            return "TIME OUT";
        else if (breakInButton.isSelected())
            return "BREAK IN";
        else if (breakOutButton.isSelected())
            return "BREAK OUT";
        // Reached only when no mode button is selected, for instance after enableButtons has moved
        // the selection to dummy.
        return null;
    }
    
    private class Scan implements Runnable {

        @Override
        public void run() {        
            scan();
        }
    }
    
    /**
     * Imports each stored fingerprint as ANSI 381-2004 image data and converts it to an ANSI
     * 378-2004 template. Index i of fmd therefore matches index i of employeefingerprintList; an
     * empty list gives a zero-length array, which scan checks for.
     */
    private void createFmd() {
        try {
            fmd = new Fmd[employeefingerprintList.size()];
            Importer importer = UareUGlobal.GetImporter();
            for (int i = 0; i < fmd.length; i++)
                fmd[i] = engine.CreateFmd(importer.ImportFid(employeefingerprintList.get(i).getFingerPrint(), Fid.Format.ANSI_381_2004), Fmd.Format.ANSI_378_2004);
        } catch (UareUException ex) {
            System.out.println(ex.getMessage());
        }                
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The Beans.isDesignTime guards keep the form builder from opening databases. At run time
        // three persistence units are opened: "PU" for employees, users and uploaded records,
        // "dtr.sqlitePU" for local punches, and "ecafePU".
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        employeefingerprintQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT e FROM Employeefingerprint e JOIN FETCH e.employeeCode");
        employeefingerprintList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : employeefingerprintQuery.getResultList();
        entityManagerLocal = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("dtr.sqlitePU").createEntityManager();
        // Loads only punches whose sent date is null, so at startup the table lists what still
        // awaits upload.
        dtrlocalQuery = java.beans.Beans.isDesignTime() ? null : entityManagerLocal.createQuery("SELECT d FROM Dtrlocal d WHERE d.sent IS NULL");
        // Wrapped as an observable list so that dtrlocalList.add in scan shows a new table row at
        // once through the binding.
        dtrlocalList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(dtrlocalQuery.getResultList());
        entityManagerEcafe = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("ecafePU").createEntityManager();
        dummy = new javax.swing.JToggleButton();
        buttonGroup = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        dtrTable = new javax.swing.JTable();
        registerButton = new javax.swing.JButton();
        statusField = new javax.swing.JLabel();
        timeInButton = new javax.swing.JToggleButton();
        breakOutButton = new javax.swing.JToggleButton();
        breakInButton = new javax.swing.JToggleButton();
        timeOutButton = new javax.swing.JToggleButton();

        // dummy is never laid out; it exists only so that enableButtons can clear the mode
        // selection.
        buttonGroup.add(dummy);
        dummy.setText("jToggleButton1");

        // DO_NOTHING_ON_CLOSE means the window's close button does not close it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("TIME IN / OUT");

        dtrTable.setAutoCreateRowSorter(true);

        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, dtrlocalList, dtrTable, "dtrTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${iDNo}"));
        columnBinding.setColumnName("ID #");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${employeeCode}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(entity.Employee.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${date}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${type}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${sent}"));
        columnBinding.setColumnName("Sent");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        jScrollPane1.setViewportView(dtrTable);
        // Column indexes follow the binding order above: 0 ID #, 1 Name, 2 Date, 3 Type, 4 Sent.
        if (dtrTable.getColumnModel().getColumnCount() > 0) {
            dtrTable.getColumnModel().getColumn(1).setCellRenderer(new DateTimeRenderer());
            dtrTable.getColumnModel().getColumn(2).setCellRenderer(new DateTimeRenderer());
            dtrTable.getColumnModel().getColumn(4).setCellRenderer(new DateTimeRenderer());
        }

        registerButton.setText("REGISTER");
        registerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                registerButtonActionPerformed(evt);
            }
        });

        statusField.setText(" ");

        buttonGroup.add(timeInButton);
        timeInButton.setText("TIME IN");
        timeInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeInButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(breakOutButton);
        breakOutButton.setText("BREAK OUT");
        breakOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                breakOutButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(breakInButton);
        breakInButton.setText("BREAK IN");
        breakInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                breakInButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(timeOutButton);
        timeOutButton.setText("TIME OUT");
        timeOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeOutButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(timeInButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(breakOutButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(breakInButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(timeOutButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(registerButton))
                    .addComponent(statusField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusField)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(registerButton)
                    .addComponent(timeInButton)
                    .addComponent(breakOutButton)
                    .addComponent(breakInButton)
                    .addComponent(timeOutButton))
                .addContainerGap())
        );

        bindingGroup.bind();

        pack();
    }

    /**
     * Shows a modal login dialog. An active user with a matching password and a non-empty ID #
     * adds the last capture as that employee's fingerprint, in the list, in the main database and
     * in the templates.
     */
    private void registerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        JTextField idNoField = new JTextField();        
        Object[] info = {new JLabel("Enter User Name: "), userField, new JLabel("Enter Password: "), passwordField, new JLabel("ID # to Register: "), idNoField};
        JOptionPane jop = new JOptionPane(info, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        javax.swing.JDialog dialog = jop.createDialog("Login");
        // createDialog returns a modal dialog, so setVisible blocks until it closes; the hotkeys
        // stay off for exactly that span.
        disableHotkey = true;
        dialog.setVisible(true);
        disableHotkey = false;
        // getValue is an Integer only when a button was pressed, and it may be null if the dialog
        // was closed. Comparing from the OK_OPTION side handles null and treats Cancel the same
        // way.
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(jop.getValue()))
            return;
        // Looks the user up by primary key. A missing user, wrong password, status other than 'A'
        // or blank ID # all end in the same "User not found" message.
        User user = entityManager.find(User.class, userField.getText());
        if (user != null && user.getPassword().equals(new String(passwordField.getPassword())) && user.getStatus() == 'A' && !idNoField.getText().isEmpty()) {            
            LoginInfo.setUser(user,  entityManager);
            Query query = entityManager.createQuery("SELECT e FROM Employee e WHERE e.iDNo = :id");
            query.setParameter("id", idNoField.getText());
            List<Employee> tempList = query.getResultList();
            // The ID # must match exactly one employee; zero or several matches both report
            // "Employee not found".
            if (tempList.size() == 1) {
                // the fingerprint registered is the one from the last scan
                if (previous == null) {
                    updateStatus("No fingerprint scanned");
                    return;
                }
                Employeefingerprint ef = new Employeefingerprint();
                ef.setEmployeeCode(tempList.get(0));
                // createFmd later re-imports these bytes as ANSI 381-2004, so the capture data
                // must be in that format.
                ef.setFingerPrint(previous.getData());
                // Appended before createFmd so the new template takes the last index, in line with
                // its list position.
                employeefingerprintList.add(ef);
                entityManager.getTransaction().begin();
                entityManager.persist(ef);
                entityManager.getTransaction().commit();
                updateStatus("Registered fingerprint for " + ef.getEmployeeCode().toString());
                createFmd();
            } else 
                updateStatus("Employee not found");
        } else 
            updateStatus("User not found");
    }

    /**
     * Each mode button only queues a scan on the event queue, by which time its own selection is
     * already applied; type() then tells the modes apart.
     */
    private void timeInButtonActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Scan());
    }

    private void breakOutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Scan());        
    }

    private void breakInButtonActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Scan());
    }

    private void timeOutButtonActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(new Scan());
    }

    public static void main(String args[]) throws InterruptedException, InvocationTargetException {

        // invokeAndWait installs the look and feel before the frame is built, so its components
        // use it; if the look and feel is rejected, the default one stays.
        SwingUtilities.invokeAndWait(new Runnable() {
            
            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new GraphiteLookAndFeel());
                } catch (UnsupportedLookAndFeelException ex) {
                }
            }
        });
        
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                DtrEntry dtr = new DtrEntry();
                dtr.setVisible(true);
                dtr.setLocationRelativeTo(null);
            }
        });
    }
    
    /**
     * Captures a fingerprint and runs a one-to-many match on the event thread. A hit records a
     * punch of the selected type locally, selects its row and uploads. A null capture, an empty
     * template array or no candidate each get a status message instead, and the mode selection is
     * cleared in every case.
     */
    private void scan() {
        try {            
            Fid fid = fingerprint.Capture();
            // Stored before the null check, so a failed capture also clears what REGISTER would
            // use.
            previous = fid;            
            if (fid != null) {
                Fmd temp = engine.CreateFmd(fid, Fmd.Format.ANSI_378_2004);
                if (fmd.length > 0) {
                    // Matches against view 0 of every template with a dissimilarity threshold of
                    // PROBABILITY_ONE / 100000 and asks for at most one candidate, so candidate[0]
                    // is the best match when any falls within the threshold.
                    Engine.Candidate candidate[] = engine.Identify(temp, 0, fmd, (Engine.PROBABILITY_ONE / 100000), 1);
                    if (candidate.length > 0) {
                        entityManagerLocal.getTransaction().begin();
                        Dtrlocal dtrlocal = new Dtrlocal();
                        dtrlocal.setDate(new java.util.Date());
                        // fmd_index is a position in fmd, which createFmd built in list order, so
                        // the same index gives the matching fingerprint row.
                        Employeefingerprint employeefingerprint = employeefingerprintList.get(candidate[0].fmd_index);
                        Employee employee = employeefingerprint.getEmployeeCode();
                        dtrlocal.setEmployeeCode(employee);
                        dtrlocal.setiDNo(employee.getiDNo());
                        // The ID # is copied onto the local record as well, and upload sends that
                        // copy instead of reading the employee.
                        dtrlocal.setType(type());
                        // Adding to the observable list adds the table row; the new record is
                        // last, which is the index selected just below.
                        dtrlocalList.add(dtrlocal);
                        entityManagerLocal.persist(dtrlocal);                        
                        entityManagerLocal.getTransaction().commit();
                        selectRow(dtrTable, (dtrlocalList.size() - 1));
                        updateStatus("Fingerprint read successful");
                        System.out.println(employee.getiDNo());
                        // Sends the new punch right away, which also pushes the next timed upload
                        // an hour later.
                        upload();                           
                    } else
                        updateStatus("Fingerprint not available. Register if this is for new employee.");   
                } else
                    updateStatus("Fingerprint not available. Register if this is for new employee.");   
            } else                
                updateStatus("No readers.");
        } catch (UareUException ex) {            
            System.out.println(ex.getMessage());
        }
        // Outside the try, so the selection is cleared even after an SDK exception.
        enableButtons();
    }
    
    /**
     * Loads success.wav or error.wav from the classpath into a Clip and plays it on a new thread.
     * The caller does not wait, and synchronized covers only starting the thread.
     */
    public static synchronized void playSound(final boolean success) { 
        new Thread(new Runnable() {
          
            public void run() {
                try {
                    AudioInputStream sound;
                    if (success)
                        sound = AudioSystem.getAudioInputStream(new BufferedInputStream(ClassLoader.getSystemResourceAsStream("sounds/success.wav")));
                    else
                        sound = AudioSystem.getAudioInputStream(new BufferedInputStream(ClassLoader.getSystemResourceAsStream("sounds/error.wav")));
                    // load the sound into memory (a Clip)
                    AudioFormat format = sound.getFormat();
                    DataLine.Info info = new DataLine.Info(Clip.class, format);
                    Clip clip = (Clip) AudioSystem.getLine(info);
                    clip.open(sound);
                    sound.close();
                    clip.addLineListener(new LineListener() {

                        @Override
                        public void update(LineEvent event) {
                            // Closes the line when playback stops, releasing it for later clips.
                            if (event.getType() == LineEvent.Type.STOP)
                                event.getLine().close();
                        }
                    });
                    clip.start();
                  } catch (LineUnavailableException | IOException | UnsupportedAudioFileException e) {
                      System.err.println(e.getMessage());
                  }
            }
        }).start();
    }
    
    // Copies unsent local records to the main database, marks them sent, and runs again in an hour.
    private void upload() {
        // Each record is written to the main database in its own committed transaction, then
        // marked sent in a separate local transaction. Any exception ends the loop, and records
        // not yet marked stay unsent for the next run.
        try {
            getBranchCode();
            if (branchCode != null) {                
                for (Dtrlocal local : dtrlocalList) {
                    // dtrlocalList also keeps records sent earlier in this session; their non-null
                    // sent date makes them skipped here.
                    if (local.getSent() == null) {
                        entityManager.getTransaction().begin();
                        Dtr dtr = new Dtr();
                        dtr.setDate(local.getDate());                        
                        dtr.setIdNo(local.getiDNo());
                        dtr.setType(local.getType());
                        dtr.setBranchCode(branchCode);
                        entityManager.persist(dtr);
                        entityManager.getTransaction().commit();
                        entityManagerLocal.getTransaction().begin();
                        // merge returns the managed instance, so setting sent on it inside this
                        // transaction is what the commit writes.
                        local = entityManagerLocal.merge(local);
                        local.setSent(new Date());
                        entityManagerLocal.getTransaction().commit();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("failed");
        }        
        // Runs even after a failure, so the hourly retry is always scheduled.
        uploadTimer.setRepeats(false);
        uploadTimer.restart();
    }
            
    private void updateStatus(String value) {
        // Prefixes the message with the current time in MM/dd/yyyy HH:mm form and also echoes the
        // bare message to standard output.
        statusField.setText(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()) + " " + value);
        System.out.println(value);
    }
    
    /**
     * Fills branchCode, here always with 99, and is called at the start of each upload.
     */
    public void getBranchCode() {
        branchCode = 99;
    }

    private javax.swing.JToggleButton breakInButton;
    private javax.swing.JToggleButton breakOutButton;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JTable dtrTable;
    /**
     * Holds the local punches shown in dtrTable; scan appends to it and upload stamps its entries
     * sent.
     */
    private java.util.List<entity.Dtrlocal> dtrlocalList;
    private javax.persistence.Query dtrlocalQuery;
    private javax.swing.JToggleButton dummy;
    private java.util.List<entity.Employeefingerprint> employeefingerprintList;
    private javax.persistence.Query employeefingerprintQuery;
    private javax.persistence.EntityManager entityManager;
    /**
     * Local store for punches, so scans are recorded before upload copies them to the main
     * database through entityManager.
     */
    private javax.persistence.EntityManager entityManagerLocal;
    private javax.persistence.EntityManager entityManagerEcafe;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton registerButton;
    private javax.swing.JLabel statusField;
    private javax.swing.JToggleButton timeInButton;
    private javax.swing.JToggleButton timeOutButton;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
}
