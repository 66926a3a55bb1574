package common;

import entity.User;
import javax.persistence.EntityManager;

// The user who logged in last.
public class LoginInfo {

    private static User user;

    public static void setUser(User user, EntityManager entityManager) {
        LoginInfo.user = user;
    }
}
