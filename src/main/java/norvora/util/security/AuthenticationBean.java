package norvora.util.security;

import java.security.Principal;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.Stateful;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * The session bean behind {@link Authentication} and
 * {@link AuthenticationLocal}: logs a user in and out through JAAS, keeping
 * the login context of the session between the two.
 */
@Stateful
public class AuthenticationBean implements Authentication, AuthenticationLocal {

  /**
   * Where every login attempt is logged.
   */
  private static final Logger LOG =
    Logger.getLogger(AuthenticationBean.class.getName());

  /**
   * The default auth group: the JAAS login configuration entry, set by the
   * deployment (META-INF/ejb-jar.xml).
   */
  @Resource(name = "authGroup")
  private String authGroup;

  /**
   * The login context of the logged-in user, null while nobody is logged in.
   */
  private LoginContext loginContext;

  /**
   * @see AuthenticationLocal
   */
  @Override
  public Principal login(String username, String password)
    throws FailedLoginException {

    return login(username, password, null);

  }

  /**
   * @see AuthenticationLocal
   */
  @Override
  public Principal login(String username, String password, String version)
    throws FailedLoginException {

    // The server's logging preference is flag 0, full logging: every attempt
    // is logged.
    return login(username, password, version, true);

  }

  /**
   * @see AuthenticationLocal
   */
  @Override
  public Principal login(final String username, final String password,
    final String version, boolean logAttempt) throws FailedLoginException {

    // Answers the login modules with the name, the password and the version.
    final CallbackHandler handler = new CallbackHandler() {
      @Override
      public void handle(Callback[] callbacks)
        throws UnsupportedCallbackException {
        for (Callback callback : callbacks) {
          if (callback instanceof NameCallback) {
            ((NameCallback) callback).setName(username);
          } else if (callback instanceof PasswordCallback) {
            ((PasswordCallback) callback).setPassword(password.toCharArray());
          } else if (callback instanceof TextInputCallback) {
            // A null version leaves the directory's default.
            if (version != null) {
              ((TextInputCallback) callback).setText(version);
            }
          } else {
            throw new UnsupportedCallbackException(callback);
          }
        }
      }
    };

    try {
      final LoginContext context = new LoginContext(authGroup, handler);
      context.login();
      loginContext = context;
      if (logAttempt) {
        LOG.info("Login succeeded for " + username);
      }
      return new UserPrincipal(username, username);
    } catch (LoginException e) {
      if (logAttempt) {
        LOG.warning("Login failed for " + username + ": " + e.getMessage());
      }
      if (e instanceof FailedLoginException) {
        throw (FailedLoginException) e;
      }
      throw new FailedLoginException(e.getMessage());
    }

  }

  /**
   * @see AuthenticationLocal
   */
  @Override
  public boolean logout() {

    if (loginContext == null) {
      return false;
    }
    try {
      loginContext.logout();
      loginContext = null;
      return true;
    } catch (LoginException e) {
      return false;
    }

  }

}
