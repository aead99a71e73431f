package norvora.util.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal of a user of the system: returned by a login, and placed in
 * the subject under which a deferred invocation runs. It is serializable so
 * that remote views can copy it to the client.
 */
public class UserPrincipal implements Principal, Serializable {

  /**
   * Fixed so that instances serialised on the server deserialise on the client.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The id of the user in the authentication directory.
   */
  private final String userId;

  /**
   * The name of the user.
   */
  private final String name;

  /**
   * Creates the principal of a user.
   *
   * @param userId the id of the user in the authentication directory.
   * @param name the name of the user.
   */
  public UserPrincipal(String userId, String name) {
    this.userId = userId;
    this.name = name;
  }

  /**
   * Returns the id of the user.
   *
   * @return the id of the user in the authentication directory.
   */
  public String getUserId() {
    return userId;
  }

  /**
   * Returns the name of the user.
   *
   * @return the name of the user.
   */
  @Override
  public String getName() {
    return name;
  }

}
