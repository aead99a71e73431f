package norvora.util.security;

import javax.ejb.Remote;

/**
 * The public interface for {@link AuthenticationBean}.
 *
 * <h3>User Authentication</h3>
 * <p>
 * This class provides the remote interface for the user authentication beans
 * using the JAAS framework provided with AEJB. JAAS provides the infrastructure
 * for all authentication in an AEJB system, so this class provides its features
 * remotely, binding it to the JAAS framework.
 * </p>
 *
 * <p>
 * The group parameter allows a specific login context to be substituted in
 * place of the default one defined by the basic combination of flags described
 * below. It can include things like LDAP based login contexts.
 * </p>
 *
 * <p>
 * The version is passed into the authentication directory so that multiple
 * versions of the application can share the authentication mechanism.
 * </p>
 *
 * <h3>Authentication Flags</h3>
 * <p>
 * The flagging mechanism allows for decoration and filtering of the attempts
 * made to log in. Its use is not suggested without full understanding of the
 * uses of these parameters.
 * </p>
 *
 * <p>
 * The Standard Flags (as prefaced with "loginLoggingFlag_"):
 * <ul>
 * <li>0 - Allows full logging. This is the default.</li>
 * <li>1 - Disables logging of inappropriate inputs. Only fully
 * correct entries are logged.</li>
 * <li>2 - Disables ALL logging of exceptional attempts. Only
 * successful logins are logged</li>
 * <li>4 - Disables ALL logging of attempts. No logging of
 * attempts to log in is performed.</li>
 * </ul>
 * </p>
 *
 * <p>
 * These flags are implemented as binary switches.
 * </p>
 *
 * @see norvora.util.security.UserPrincipal
 *
 */
@Remote
public interface Authentication extends java.rmi.Remote, AuthenticationBase {
}
