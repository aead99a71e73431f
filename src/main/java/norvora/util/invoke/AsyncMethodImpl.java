package norvora.util.invoke;

import norvora.util.exception.SvrRemoteException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.Asynchronous;
import javax.ejb.Local;
import javax.ejb.LocalBean;
import javax.ejb.Remote;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;

/**
 * The background, fire and forget, form of {@link MethodImpl}: every invoke
 * returns null at once, and the invocation runs in the background under the
 * caller's identity. The client hears nothing of it, so a failure is logged.
 */
@Stateless
@LocalBean
@Remote(AsyncMethod.class)
@Local(AsyncMethodLocal.class)
public class AsyncMethodImpl extends MethodImpl
  implements AsyncMethod, AsyncMethodLocal {

  /**
   * Where background failures are logged.
   */
  private static final Logger LOG =
    Logger.getLogger(AsyncMethodImpl.class.getName());

  /**
   * Hands the invocation to this bean's own business object, which runs it in
   * the background.
   */
  @Resource
  private SessionContext context;

  /**
   * @see Method
   */
  @Override
  public Object invoke(String locale, String methodName, Object[] parameters) {

    return invoke(locale, methodName, parameters, null, null);

  }

  /**
   * @see Method
   */
  @Override
  public Object invoke(String locale, String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName) {

    context.getBusinessObject(AsyncMethodImpl.class).background(locale,
      methodName, parameters, deferredUserId, deferredUserName);
    return null;

  }

  /**
   * @see MethodLocal
   */
  @Override
  public byte[] invokeLocal(String locale, String methodName,
    byte[][] parameters, String deferredUserId, String deferredUserName)
    throws SvrRemoteException {

    invoke(locale, methodName, decode(methodName, parameters), deferredUserId,
      deferredUserName);
    return null;

  }

  /**
   * Runs the invocation in the background, logging a failure.
   *
   * @param locale the Locale used for the execution of this request.
   * @param methodName the fully qualified method name to execute.
   * @param parameters the arguments of the method; null means none.
   * @param deferredUserId id of the user under whose identity the method runs.
   * @param deferredUserName name of that user.
   */
  @Asynchronous
  public void background(String locale, String methodName,
    Object[] parameters, String deferredUserId, String deferredUserName) {

    try {
      super.invoke(locale, methodName, parameters, deferredUserId,
        deferredUserName);
    } catch (SvrRemoteException e) {
      LOG.log(Level.WARNING, "Background invocation of " + methodName
        + " failed: " + e.getMessage(), e);
    }

  }

}
