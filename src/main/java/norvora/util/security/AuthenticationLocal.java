package norvora.util.security;

import java.security.Principal;

import javax.ejb.Local;
import javax.security.auth.login.FailedLoginException;

/**
 * Allows login and logout to be called in-process internally.
 *
 *
 */
@Local
public interface AuthenticationLocal
  extends AuthenticationBase {

  /**
   * Logs in the user with the default version, login flags, and auth
   * group. This is implemented in the concrete beans (local and remote) and
   * allows callers to login simply using the
   * supplied username and password only.
   *
   * @param username the user name of the client wishing to be authenticated by
   * the system.
   *
   * @param password the password associated with the supplied username specified
   * here.
   *
   * @return Principal provided by the JAAS layer
   *
   * @throws FailedLoginException when an initial attempt to register the user
   * as logged in with the security manager fails. This does not normally happen
   * unless the calling method is incorrectly locked.
   */
  @Override
  public Principal login(String username, String password)
    throws FailedLoginException;

  /**
   * Logs in the user with the default version, login flags, and auth
   * group. This is implemented in the concrete beans (local and remote) and
   * allows callers to login simply using the
   * supplied username and password only.
   *
   * @param username the user name of the client wishing to be authenticated by
   * the system.
   *
   * @param password the password associated with the supplied username specified
   * here.
   *
   * @param version the version of the application using this authentication
   * mechanism. Null ignores this value, and is the default.
   *
   * @return Principal provided by the JAAS layer
   *
   * @throws FailedLoginException when an initial attempt to register the user as
   * logged in with the security manager fails. This does not normally happen
   * unless the calling method is incorrectly locked.
   */
  @Override
  public Principal login(String username, String password, String version)
    throws FailedLoginException;

  /**
   * A common method which logs the user in with all possible variations of the
   * internal login method.
   *
   * @param username user name of the client wishing to be authenticated by the
   * system.
   * @param password password associated with the supplied username.
   * @param version version of the application using this authentication
   * mechanism.
   * @param logAttempt Overrides the server's logging preference.
   * @throws FailedLoginException when an initial attempt to register the user as
   * logged in with the security manager fails. This does not normally happen
   * unless the calling method is incorrectly locked.
   * @return Principal provided by the JAAS layer
   */
  @Override
  public Principal login(String username, String password, String version,
    boolean logAttempt) throws FailedLoginException;

  /**
   * Logs out a client. Should be called before the session is destroyed. This
   * method represents a request to invalidate the principal object associated
   * with a client call unwinding the actions of the login method. A principal
   * must already have been created using one of the login methods.
   *
   * @return true for successful logout. If the method exits through an
   * exception this should be taken to be an indication of failure. Returned
   * false indicates a problem of some sort and the method cannot guarantee that
   * the logout has been successful.
   *
   */
  @Override
  public boolean logout();

}
