package norvora.util.invoke;

import norvora.util.exception.SvrRemoteException;

import java.rmi.RemoteException;

import javax.ejb.Remote;

/**
 * Invokes the specified method. The given method must have a single overloaded
 * implementation. Methods with more than one overloaded implementation cannot
 * be called. Such methods cannot be disambiguated. The invoke method should
 * not be used for calls to getter and setter methods. Overloaded methods are
 * not supported.
 * 
 * 
 *
 * <p>
 * Executes a method given the fully-qualified method name and an array of
 * arguments. It returns the result of the method or <code>null</code> if
 * there were no results.
 * </p>
 *
 * <h3>Important</h3>
 * <p>
 * This method is available only for System Administrator use. While this call
 * will not in itself allow direct database access, clients should not call
 * this method directly.
 * </p>
 *
 * <h3>Permissions on Methods</h3>
 * <p>
 * All methods are called from within a security context. This means that all
 * method invocations on the server are in the context of a user and have an
 * associated set of permissions. These security parameters are passed down
 * into method calls and are based on the security and permissions associated
 * with the identity of the caller. This complies fully with the J2EE model for
 * session beans and the ability to use the acquired J2EE roles associated with
 * a caller in any algorithm operated within the system.
 * </p>
 *
 * <h3>Asynchronous Methods</h3>
 * <p>
 * The methods should no longer be side-effect based. This means that there are
 * no pooled transactions in a method invocation, but rather that the methods
 * are intended for general use without any temporary data storage. This can be
 * used for calling one off methods as required.
 * </p>
 *
 * <p>
 * There is not currently any way of returning data through the invocation
 * API.For this to be possible serialisable objects would have to be defined
 * for output and clients could call the standard service layer
 * <code>search()</code> methods.
 * </p>
 *
 *
 */
@Remote
public interface Method extends java.rmi.Remote {

  /**
   * This method invokes a transactional method on the system server and
   * requires no client notification.
   *
   * @param methodName
   * the fully-qualified method name in the format
   * <code>&lt;Java Package&gt;.&lt;Class name&gt;.&lt;Method name&gt;</code>,
   * for example <code>com.my.package.MyClass.myMethod</code>.
   *
   * @param parameters
   * an array of parameters that can be passed to the method. Supported
   * parameters include primitive types in their Java wrapper form (byte,
   * char, etc.) and concrete classes (that is, non-interface and non-
   * abstract java classes). Concrete classes include classes that extend
   * {@link norvora.util.type.TransferObject}. Where a method has
   * no parmeters (typically associated with a getter style access method)
   * a null pointer can be specified.
   *
   *
   * @throws RemoteException
   * this is the exception thrown in the case that a low level RMI
   * exception is encountered while attempting to contact the server.
   *
   * @throws SvrRemoteException
   * if any validation problems associated with the AEJB array form are
   * detected. This will generally be as a result of the method having a
   * void return type.
   *
   */
  public Object invoke(String methodName, Object[] parameters)
    throws RemoteException, SvrRemoteException;

  /**
   * @param methodName
   * the fully qualified method name to execute.
   *
   * @param parameters
   * an Object array of parameters to pass to the method. Primitive
   * types must appear in Java Wrapper form (byte, char etc). Where no
   * parameters can be passed simply use the null pointer. Where there a
   * single parameter it should be passed to the API in an array of
   * size 1.
   *
   * @param deferredUserId
   * user id string used to identify a user under whose identity
   * execution needs to occur, if an identity other than the default can
   * be used.
   * <p>
   * This is a security measure to prevent misuse of the Deferred
   * Processing mechanism, which requires that any identity used to
   * execute deferred code have the
   * norvora.util.auth.privilege.DEFERRED_INVOKER J2EE Role (see {@link
   * norvora.util.auth.AuthConstants#ROLE_DEFERRED_INVOKER} ). No other
   * identity can be used for execution of deferred code.
   *
   * @param deferredUserName
   * user name string used to identify a user under whose identity
   * execution needs to occur, if an identity other than the default can
   * be used.
   * <p>
   * This is a security measure to prevent misuse of the Deferred
   * Processing mechanism, which requires that any identity used to
   * execute deferred code have the
   * norvora.util.auth.privilege.DEFERRED_INVOKER J2EE Role (see {@link
   * norvora.util.auth.AuthConstants#ROLE_DEFERRED_INVOKER} ). No other
   * identity can be used for execution of deferred code.
   *
   * @throws RemoteException
   * low level RMI problem.
   *
   * @throws SvrRemoteException
   * if any validation problems associated with the AEJB array form
   * are detected.
   */
  public Object invoke(String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName)
    throws RemoteException, SvrRemoteException;


  /**
   * This method invokes a transactional method on the system server and
   * requires no client notification.
   *
   *
   * @param locale
   * the Locale used for the execution of this request.
   *
   * @param methodName
   * the fully qualified method name to execute.
   *
   * @param parameters
   * an Object array of parameters to pass to the method. Primitive
   * types must appear in Java Wrapper form (byte, char etc). Where no
   * parameters can be passed simply use the null pointer. Where there a
   * single parameter it should be passed to the API in an array of
   * size 1.
   *
   * @throws RemoteException
   * low level RMI problem.
   *
   * @throws SvrRemoteException
   * if any validation problems associated with the AEJB array form
   * are detected.
   */
  public Object invoke(String locale, String methodName, Object[] parameters)
    throws RemoteException, SvrRemoteException;

  /**
   * This method invokes a transactional method on the system server and
   * requires no client notification.
   *
   *
   * @param locale
   * the Locale used for the execution of this request.
   *
   * @param methodName
   * the fully qualified method name to execute.
   *
   * @param parameters
   * an Object array of parameters to pass to the method. Primitive
   * types must appear in Java Wrapper form (byte, char etc). Where no
   * parameters can be passed simply use the null pointer. Where there a
   * single parameter it should be passed to the API in an array of
   * size 1.
   *
   * @param deferredUserId
   * user id string used to identify a user under whose identity
   * execution needs to occur, if an identity other than the default can
   * be used.
   * <p>
   * This is a security measure to prevent misuse of the Deferred
   * Processing mechanism, which requires that any identity used to
   * execute deferred code have the
   * norvora.util.auth.privilege.DEFERRED_INVOKER J2EE Role (see {@link
   * norvora.util.auth.AuthConstants#ROLE_DEFERRED_INVOKER} ). No other
   * identity can be used for execution of deferred code.
   *
   * @param deferredUserName
   * user name string used to identify a user under whose identity
   * execution needs to occur, if an identity other than the default can
   * be used.
   * <p>
   * This is a security measure to prevent misuse of the Deferred
   * Processing mechanism, which requires that any identity used to
   * execute deferred code have the
   * norvora.util.auth.privilege.DEFERRED_INVOKER J2EE Role (see {@link
   * norvora.util.auth.AuthConstants#ROLE_DEFERRED_INVOKER} ). No other
   * identity can be used for execution of deferred code.
   *
   * @throws RemoteException
   * low level RMI problem.
   *
   * @throws SvrRemoteException
   * if any validation problems associated with the AEJB array form
   * are detected.
   */
  public Object invoke(String locale, String methodName, Object[] parameters,
    String deferredUserId, String deferredUserName)
    throws RemoteException, SvrRemoteException;


}
