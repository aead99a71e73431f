package norvora.util.internal;

import norvora.util.auth.AuthConstants;
import norvora.util.exception.SvrRemoteException;
import norvora.util.security.UserPrincipal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.ejb.EJBContext;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

/**
 * Runs a named server method for the invocation beans. The method is given as
 * <code>&lt;Java Package&gt;.&lt;Class name&gt;.&lt;Method name&gt;</code> and
 * must have exactly one public form; a static method is called without an
 * instance, any other on a new instance made with the public no-argument
 * constructor. Every failure reaches the caller as a
 * {@link SvrRemoteException}.
 */
public class OnlineMethod {

  /**
   * The resource bundle of this class's own failure messages.
   */
  private static final String MESSAGES = "norvora.util.internal.messages";

  /**
   * The validation type of every exception detail made here.
   */
  private static final String VALIDATION_TYPE = "invoke";

  /**
   * Invokes the named method under the caller's own identity.
   *
   * @param locale the Locale used for the execution of this request; null
   * means the server's default.
   * @param methodName the fully qualified method name to execute.
   * @param parameters the arguments of the method; null means none.
   * @return the result of the method, null for a void method.
   * @throws SvrRemoteException if the method cannot be found or called, or
   * throws an exception.
   */
  public Object rmiInvoke(String locale, String methodName,
    Object[] parameters) throws SvrRemoteException {

    return rmiInvoke(locale, methodName, parameters, null, null);

  }

  /**
   * Invokes the named method, under the deferred identity when one is given.
   * Only a caller in the role {@link AuthConstants#ROLE_DEFERRED_INVOKER} may
   * use a deferred identity; the method then runs inside
   * <code>Subject.doAs</code> with a subject that holds a
   * {@link UserPrincipal} for that user.
   *
   * @param locale the Locale used for the execution of this request; null
   * means the server's default.
   * @param methodName the fully qualified method name to execute.
   * @param parameters the arguments of the method; null means none.
   * @param deferredUserId id of the user under whose identity the method runs,
   * or null for the caller's own identity.
   * @param deferredUserName name of that user.
   * @return the result of the method, null for a void method.
   * @throws SvrRemoteException if the method cannot be found or called, the
   * caller may not use the deferred identity, or the method throws an
   * exception.
   */
  public Object rmiInvoke(String locale, String methodName,
    final Object[] parameters, String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    final ResourceBundle messages = ResourceBundle.getBundle(MESSAGES,
      locale == null ? Locale.getDefault()
        : Locale.forLanguageTag(locale.replace('_', '-')));

    final Method method = find(methodName, messages);

    try {

      if (deferredUserId == null) {
        return call(method, parameters);
      }

      // The bean's own context tells whether the caller holds the role.
      final EJBContext context =
        (EJBContext) new InitialContext().lookup("java:comp/EJBContext");

      if (!context.isCallerInRole(AuthConstants.ROLE_DEFERRED_INVOKER)) {
        throw failure(messages, "notDeferredInvoker", methodName,
          deferredUserId);
      }

      final Subject subject = new Subject();
      subject.getPrincipals().add(
        new UserPrincipal(deferredUserId, deferredUserName));

      return Subject.doAs(subject, new PrivilegedExceptionAction<Object>() {
        @Override
        public Object run() throws Exception {
          return call(method, parameters);
        }
      });

    } catch (SvrRemoteException e) {
      throw e;
    } catch (PrivilegedActionException e) {
      throw thrown(methodName, e.getException());
    } catch (Exception e) {
      throw thrown(methodName, e);
    }

  }

  /**
   * Finds the one public method of the given name, leaving out bridge and
   * synthetic methods.
   */
  private static Method find(String methodName, ResourceBundle messages)
    throws SvrRemoteException {

    final int dot = methodName.lastIndexOf('.');
    final String name = methodName.substring(dot + 1);
    Method found = null;

    try {

      final Class<?> type = Class.forName(methodName.substring(0, Math.max(dot,
        0)), true, Thread.currentThread().getContextClassLoader());

      for (Method candidate : type.getMethods()) {
        if (candidate.getName().equals(name) && !candidate.isBridge()
          && !candidate.isSynthetic()) {
          if (found != null) {
            throw failure(messages, "overloaded", methodName, null);
          }
          found = candidate;
        }
      }

    } catch (ClassNotFoundException e) {
      // An unknown class has no method of that name either.
    }

    if (found == null) {
      throw failure(messages, "noSuchMethod", methodName, null);
    }
    return found;

  }

  /**
   * Calls the method, on a new instance unless it is static.
   */
  private static Object call(Method method, Object[] parameters)
    throws ReflectiveOperationException {

    final Object target = Modifier.isStatic(method.getModifiers()) ? null
      : method.getDeclaringClass().getConstructor().newInstance();
    return method.invoke(target, parameters == null ? new Object[0]
      : parameters);

  }

  /**
   * Makes the exception for one of this class's own failures, its message
   * taken from the resource bundle.
   */
  private static SvrRemoteException failure(ResourceBundle messages,
    String key, String methodName, String userId) {

    return new SvrRemoteException(VALIDATION_TYPE, methodName, key,
      MessageFormat.format(messages.getString(key), methodName, userId),
      false);

  }

  /**
   * Makes the exception for an exception thrown by the method, or met while
   * calling it: the element is its class name and the message its localised
   * message.
   */
  private static SvrRemoteException thrown(String methodName,
    Throwable cause) {

    final Throwable real = cause instanceof InvocationTargetException
      ? cause.getCause() : cause;
    return new SvrRemoteException(VALIDATION_TYPE, methodName,
      real.getClass().getName(), real.getLocalizedMessage(),
      real instanceof RuntimeException);

  }

}
