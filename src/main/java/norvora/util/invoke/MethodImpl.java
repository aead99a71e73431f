package norvora.util.invoke;

import norvora.util.exception.SvrRemoteException;
import norvora.util.internal.OnlineMethod;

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
public class MethodImpl implements Method {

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

    // The casts select the five-argument overload, passing a null locale and no deferred identity.
    return invoke((String) null, methodName, parameters, (String) null,
      (String) null);

  }

  /**
   * @see Method
   */
  @Override
  public Object invoke(String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    // Same as above but keeps the caller's deferred identity.
    return invoke((String) null, methodName, parameters, deferredUserId,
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

}
