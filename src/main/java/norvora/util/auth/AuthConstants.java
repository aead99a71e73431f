package norvora.util.auth;

/**
 * Names of the J2EE roles that the invocation beans check.
 */
public final class AuthConstants {

  /**
   * The J2EE role that an identity needs to execute code under a deferred
   * identity.
   */
  public static final String ROLE_DEFERRED_INVOKER =
    "norvora.util.auth.privilege.DEFERRED_INVOKER";

  /**
   * Holds constants only.
   */
  private AuthConstants() {
  }

}
