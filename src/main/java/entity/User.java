/*
 * Maps a login user keyed by userName, exposing only its password and status.
 */
package entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "user")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "userName")
    private String userName;
    @Column(name = "password")
    private String password;
    // 'A' is active
    @Column(name = "status")
    private Character status;

    public String getPassword() {
        return password;
    }

    /**
     * Boxed, so a row with no status gives null here rather than a char.
     */
    public Character getStatus() {
        return status;
    }
}
