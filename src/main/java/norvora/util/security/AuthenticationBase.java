package norvora.util.security;

import java.rmi.RemoteException;
import java.security.Principal;

import javax.security.auth.login.FailedLoginException;

/**
 * The login and logout members shared by the remote view {@link Authentication}
 * and the local view {@link AuthenticationLocal}. Each member also declares
 * <code>RemoteException</code> for the RMI-style remote view; the local view
 * overrides them without it.
 */
public interface AuthenticationBase {

  /**
   * Logs in the user with the default version, login flags, and auth group.
   *
   * @param username the user name of the client wishing to be authenticated.
   * @param password the password associated with the supplied username.
   * @return Principal provided by the JAAS layer
   * @throws FailedLoginException when the user cannot be logged in.
   * @throws RemoteException low level RMI problem.
   */
  public Principal login(String username, String password)
    throws FailedLoginException, RemoteException;

  /**
   * Logs in the user with the given version and the default login flags and
   * auth group.
   *
   * @param username the user name of the client wishing to be authenticated.
   * @param password the password associated with the supplied username.
   * @param version the version of the application using this authentication
   * mechanism. Null ignores this value, and is the default.
   * @return Principal provided by the JAAS layer
   * @throws FailedLoginException when the user cannot be logged in.
   * @throws RemoteException low level RMI problem.
   */
  public Principal login(String username, String password, String version)
    throws FailedLoginException, RemoteException;

  /**
   * Logs in the user with all possible variations of the internal login
   * method.
   *
   * @param username the user name of the client wishing to be authenticated.
   * @param password the password associated with the supplied username.
   * @param version the version of the application using this authentication
   * mechanism.
   * @param logAttempt overrides the server's logging preference.
   * @return Principal provided by the JAAS layer
   * @throws FailedLoginException when the user cannot be logged in.
   * @throws RemoteException low level RMI problem.
   */
  public Principal login(String username, String password, String version,
    boolean logAttempt) throws FailedLoginException, RemoteException;

  /**
   * Logs out a client, unwinding the actions of the login method.
   *
   * @return true for a successful logout; false when the logout cannot be
   * guaranteed to have succeeded.
   * @throws RemoteException low level RMI problem.
   */
  public boolean logout() throws RemoteException;

}
