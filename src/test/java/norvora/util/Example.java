/*
 * Boots an embedded EJB container and calls each view once, printing what comes back. It uses the
 * remote and local invocation views, a deferred-identity call through a second per-user client
 * context, the background view and the authentication view, and the finally block closes the
 * container even when a call fails.
 */
package norvora.util;

import norvora.util.exception.SvrRemoteException;
import norvora.util.invoke.AsyncMethod;
import norvora.util.invoke.Method;
import norvora.util.invoke.MethodLocal;
import norvora.util.security.Authentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * The short example: boots the embedded EJB container with this module and
 * calls each view once.
 */
public class Example {

  /**
   * Runs the example.
   *
   * @param args not used.
   * @throws Exception if a call fails in a way the example does not expect.
   */
  public static void main(String[] args) throws Exception {

    // The container finds the session beans on the class path, and its context is the JNDI source
    // for every lookup here except the per-user one built in deferred().
    final EJBContainer container = EJBContainer.createEJBContainer();
    final Context jndi = container.getContext();
    try {
      final Method method = (Method) jndi.lookup(
        "java:global/norvora-util/MethodImpl!norvora.util.invoke.Method");
      // Prints ff, the hexadecimal form of 255; this two-argument invoke passes no locale.
      System.out.println(method.invoke("java.lang.Integer.toHexString",
        new Object[] {255}));

      try {
        // An unknown method comes back as a SvrRemoteException, and its message is printed in
        // place of a result.
        method.invoke("java.lang.Integer.noSuchMethod", null);
      } catch (SvrRemoteException e) {
        System.out.println(e.getMessage());
      }

      // The local view takes and returns Java-serialized objects.
      final MethodLocal local = (MethodLocal) jndi.lookup(
        "java:global/norvora-util/MethodImpl!norvora.util.invoke.MethodLocal");
      final ByteArrayOutputStream five = new ByteArrayOutputStream();
      final ObjectOutputStream out = new ObjectOutputStream(five);
      // The argument is written with Java serialization, one byte array per parameter, which is
      // the form invokeLocal decodes.
      out.writeObject(5);
      out.close();
      final byte[] result = local.invokeLocal(null,
        "java.lang.Integer.toBinaryString", new byte[][] {five.toByteArray()},
        null, null);
      // The result is serialized too, so it is read back before printing; for 5 it is 101.
      System.out.println(new ObjectInputStream(
        new ByteArrayInputStream(result)).readObject());

      System.out.println(deferred());

      final AsyncMethod async = (AsyncMethod) jndi.lookup("java:global/"
        + "norvora-util/AsyncMethodImpl!norvora.util.invoke.AsyncMethod");
      async.invoke("java.lang.System.setProperty",
        new Object[] {"example.background", "done"});
      // The background invoke returns null before the method has run, so the example polls every
      // 50 ms until the property appears.
      while (System.getProperty("example.background") == null) {
        Thread.sleep(50);
      }
      System.out.println("background: "
        + System.getProperty("example.background"));

      final Authentication authentication = (Authentication) jndi.lookup(
        "java:global/norvora-util/AuthenticationBean"
        + "!norvora.util.security.Authentication");
      // The principal's name is the user name given, and logout prints true because this session
      // now holds a login context.
      System.out.println(authentication.login("alice", "wonderland")
        .getName());
      System.out.println(authentication.logout());
    } finally {
      container.close();
    }

  }

  /**
   * Calls as the user deputy, who holds the deferred invoker role, a method
   * that runs under the deferred identity of carol.
   */
  private static Object deferred() throws Exception {

    // Builds a client context that authenticates as a realm user in the deferred invoker role, so
    // calls made through it carry that caller identity.
    final Properties properties = new Properties();
    properties.put(Context.INITIAL_CONTEXT_FACTORY,
      "org.apache.openejb.core.LocalInitialContextFactory");
    properties.put(Context.SECURITY_PRINCIPAL, "deputy");
    properties.put(Context.SECURITY_CREDENTIALS, "stand-in");
    properties.put("openejb.authentication.realmName", "PropertiesLogin");
    final InitialContext asDeputy = new InitialContext(properties);
    try {
      final Method method = (Method) asDeputy.lookup(
        "java:global/norvora-util/MethodImpl!norvora.util.invoke.Method");
      // Runs whoAmI under the deferred id c42 and name carol, so it returns c42/carol, read from
      // the principal in the subject.
      return method.invoke("norvora.util.DeferredUser.whoAmI", null, "c42",
        "carol");
    } finally {
      asDeputy.close();
    }

  }

}
