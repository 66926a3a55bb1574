/*
 * Maps a row of dtrlocal: an entry's ID number, timestamp and type, plus the time it was sent. It
 * also carries an employee object that exists only in memory.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

// A time entry kept in the local file until it is sent to the main database.
@Entity
@Table(name = "dtrlocal")
public class Dtrlocal implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database assigns id on insert, so it stays null before persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "IDNo")
    private String iDNo;
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    @Column(name = "type")
    private String type;
    /**
     * sent stays null until it is set, so an entry persisted without it, like the one the test
     * seeds, has not been sent.
     */
    @Column(name = "sent")
    @Temporal(TemporalType.TIMESTAMP)
    private Date sent;
    // the local file has no employee table
    @Transient
    private Employee employeeCode;

    public String getiDNo() {
        return iDNo;
    }

    public void setiDNo(String iDNo) {
        this.iDNo = iDNo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getSent() {
        return sent;
    }

    public void setSent(Date sent) {
        this.sent = sent;
    }

    /**
     * This value is never loaded from the file, so it is null on a read entity until
     * setEmployeeCode is called.
     */
    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        this.employeeCode = employeeCode;
    }
}
