/*
 * Maps an employee row keyed by employeeCode, with its ID number and name.
 */
package entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "employee")
public class Employee implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "employeeCode")
    private String employeeCode;
    @Column(name = "IDNo")
    private String iDNo;
    @Column(name = "name")
    private String name;

    public String getiDNo() {
        return iDNo;
    }

    /**
     * Returns the name alone, so a table cell holding an Employee shows the name; a null name
     * gives null.
     */
    @Override
    public String toString() {
        return name;
    }
}
