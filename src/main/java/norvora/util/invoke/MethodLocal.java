package norvora.util.invoke;

import norvora.util.exception.SvrRemoteException;

import javax.ejb.Local;

/**
 * Invokes the specified method. The given method must have a single overloaded
 * implementation. Methods with more than one overloaded implementation cannot
 * be called. Such methods cannot be disambiguated. The invoke method should
 * not be used for calls to getter and setter methods. Overloaded methods are
 * not supported.
 * 
 * 
 * 
 * Local interface which relays the method call and passes a user id
 *
 * Internal Part
 */
@Local
public interface MethodLocal {

  /**
   * @see Method
   */
  public byte[] invokeLocal(String locale, String methodName,
    byte[][] parameters, String deferredUserId, String deferredUserName)
    throws SvrRemoteException;

}
