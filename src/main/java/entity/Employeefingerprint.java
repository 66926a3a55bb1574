/*
 * Maps a stored fingerprint image to the employee it belongs to. One employee can have several
 * rows.
 */
package entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "employeefingerprint")
public class Employeefingerprint implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    /**
     * optional = false means each row must name an employee, joined on employeeCode.
     */
    @JoinColumn(name = "employeeCode", referencedColumnName = "employeeCode")
    @ManyToOne(optional = false)
    private Employee employeeCode;
    /**
     * Holds the raw image bytes as a large object. The getter returns this same array, so changing
     * it changes the entity.
     */
    @Lob
    @Column(name = "fingerPrint")
    private byte[] fingerPrint;

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        this.employeeCode = employeeCode;
    }

    public byte[] getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(byte[] fingerPrint) {
        this.fingerPrint = fingerPrint;
    }
}
