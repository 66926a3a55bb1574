/*
 * Maps a row of the dtr table: one time entry with its timestamp, ID number, entry type and branch
 * code. The class has setters only and no getters.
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

@Entity
@Table(name = "dtr")
public class Dtr implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY leaves id null until the row is inserted and the database assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * TIMESTAMP keeps both the date and the time of day.
     */
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    @Column(name = "idNo")
    private String idNo;
    @Column(name = "type")
    private String type;
    @Column(name = "branchCode")
    private Short branchCode;

    public void setDate(Date date) {
        this.date = date;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBranchCode(Short branchCode) {
        this.branchCode = branchCode;
    }
}
