package norvora.util;

import norvora.util.security.UserPrincipal;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 * A server method for deferred invocations in the tests and the example.
 */
public class DeferredUser {

  /**
   * Names the user that the code runs under, as invoked code finds it.
   *
   * @return "id/name" of the UserPrincipal in the subject of the access
   * control context.
   */
  public static String whoAmI() {
    final UserPrincipal user = Subject.getSubject(AccessController.getContext())
      .getPrincipals(UserPrincipal.class).iterator().next();
    return user.getUserId() + "/" + user.getName();
  }

}
