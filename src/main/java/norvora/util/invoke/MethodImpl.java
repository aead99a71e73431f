package norvora.util.invoke;

import norvora.util.auth.AuthConstants;
import norvora.util.exception.SvrRemoteException;
import norvora.util.internal.OnlineMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.annotation.security.DeclareRoles;
import javax.ejb.Stateless;

/**
 * Invokes the specified method. The given method must have a single overloaded
 * implementation. Methods with more than one overloaded implementation cannot
 * be called. Such methods cannot be disambiguated. The invoke method should
 * not be used for calls to getter and setter methods. Overloaded methods are
 * not supported.
 * 
 * 
 *
 * Interface to an EJB-based invocation mechanism. It provides for both local
 * and remote invocation of a method and also provides for creation of a
 * background, fire and forget, method.
 */
@Stateless
@DeclareRoles(AuthConstants.ROLE_DEFERRED_INVOKER)
public class MethodImpl implements Method, MethodLocal {

  /**
   * One delegate per instance; every invoke overload ends in one of its two rmiInvoke calls.
   */
  private final OnlineMethod impl = new OnlineMethod();

  /**
   * @see Method
   */
  @Override
  public Object invoke(String methodName, Object[] parameters)
    throws SvrRemoteException {

    // Passes a null locale and no deferred identity to the five-argument overload.
    return invoke(null, methodName, parameters, null, null);

  }

  /**
   * @see Method
   */
  @Override
  public Object invoke(String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    // Same as above but keeps the caller's deferred identity.
    return invoke(null, methodName, parameters, deferredUserId,
      deferredUserName);
  }

  /**
   * @see Method
   */
  @Override
  public Object invoke(String locale, String methodName, Object[] parameters)
    throws SvrRemoteException {

    // This reaches the rmiInvoke form that takes no deferred identity.
    return impl.rmiInvoke(locale, methodName, parameters);

  }

  /**
   * @see Method
   */
  @Override
  public Object invoke(String locale, String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    return impl.rmiInvoke(locale, methodName, parameters, deferredUserId,
      deferredUserName);

  }

  /**
   * Each parameter is one Java-serialized object; the result is returned
   * Java-serialized.
   *
   * @see MethodLocal
   */
  @Override
  public byte[] invokeLocal(String locale, String methodName,
    byte[][] parameters, String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    final Object result = invoke(locale, methodName,
      decode(methodName, parameters), deferredUserId, deferredUserName);

    try {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(result);
      out.close();
      return bytes.toByteArray();
    } catch (IOException e) {
      throw notSerialized(methodName, e);
    }

  }

  /**
   * Decodes the Java-serialized parameters of <code>invokeLocal</code>; null
   * stays null.
   *
   * @param methodName the method that the parameters are for.
   * @param parameters one Java-serialized object each.
   * @return the decoded parameters.
   * @throws SvrRemoteException if the bytes do not decode.
   */
  protected Object[] decode(String methodName, byte[][] parameters)
    throws SvrRemoteException {

    if (parameters == null) {
      return null;
    }

    final Object[] decoded = new Object[parameters.length];
    try {
      for (int i = 0; i < parameters.length; i++) {
        decoded[i] = new ObjectInputStream(
          new ByteArrayInputStream(parameters[i])).readObject();
      }
    } catch (IOException | ClassNotFoundException e) {
      throw notSerialized(methodName, e);
    }
    return decoded;

  }

  /**
   * The exception for parameters or a result that do not pass through Java
   * serialization.
   */
  private static SvrRemoteException notSerialized(String methodName,
    Exception e) {

    return new SvrRemoteException("invokeLocal", methodName,
      e.getClass().getName(), e.getLocalizedMessage(), false);

  }

}
