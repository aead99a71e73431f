/*
 * Tests the invocation beans through their remote and local views in one embedded container, which
 * is started before the tests and closed after them. The remote Method view is looked up once and
 * shared by the tests. Calls under a particular user go through a separate client context made by
 * as, which authenticates against the realm data. Helpers serialize arguments for the local views,
 * turn an expected failure into its exception and wait for background calls by polling system
 * properties.
 */
package norvora.util.invoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import norvora.util.exception.SvrRemoteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The invocation beans, called through their views in the embedded container.
 */
public class MethodImplTest {

  private static EJBContainer container;

  private static Method method;

  @BeforeClass
  public static void start() throws Exception {
    container = EJBContainer.createEJBContainer();
    // Global JNDI names take the form bean name, an exclamation mark, then the view's fully
    // qualified interface name.
    method = (Method) lookup(container.getContext(), "MethodImpl!" + Method.class.getName());
  }

  @AfterClass
  public static void stop() {
    container.close();
  }

  private static Object lookup(Context context, String name) throws Exception {
    return context.lookup("java:global/norvora-util/" + name);
  }

  /**
   * Java serialization of one argument, the form each byte array passed to invokeLocal must hold.
   */
  private static byte[] serialize(Object value) throws Exception {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(value);
    out.close();
    return bytes.toByteArray();
  }

  /** Calls the method through the remote view and returns what it throws. */
  private static SvrRemoteException failure(Method view, String methodName, Object... parameters)
    throws Exception {
    // If invoke returns normally, the AssertionError fails the test, so callers only ever get an
    // exception that was really thrown.
    try {
      view.invoke(methodName, parameters);
    } catch (SvrRemoteException e) {
      return e;
    }
    throw new AssertionError(methodName + " did not fail");
  }

  /** Waits for the background call to set the property. */
  private static String awaitProperty(String key) throws Exception {
    // Polls at most 200 times at 50 ms, about ten seconds; a property that is never set comes back
    // null and fails the caller's assertEquals.
    for (int i = 0; i < 200 && System.getProperty(key) == null; i++) {
      Thread.sleep(50);
    }
    return System.getProperty(key);
  }

  @Test
  public void invokesTheNamedMethodThroughTheRemoteView() throws Exception {
    assertEquals("ff", method.invoke("java.lang.Integer.toHexString", new Object[] {255}));
    // An instance method runs on a new instance; the bridge form of reverse is no overload.
    assertEquals("", method.invoke("en", "java.lang.StringBuilder.reverse", null).toString());
  }

  @Test
  public void invokesLocallyWithSerializedParametersAndResult() throws Exception {
    final MethodLocal local = (MethodLocal) lookup(container.getContext(),
      "MethodImpl!" + MethodLocal.class.getName());
    // 255 goes in serialized, and the result comes back serialized and decodes to ff.
    final byte[] result = local.invokeLocal(null, "java.lang.Integer.toHexString",
      new byte[][] {serialize(255)}, null, null);
    assertEquals("ff", new ObjectInputStream(new ByteArrayInputStream(result)).readObject());
    try {
      // Bytes that are not a serialized object fail before the method runs; the detail's type is
      // invokeLocal, and only that prefix is checked.
      local.invokeLocal(null, "java.lang.Integer.toHexString", new byte[][] {{1, 2, 3}}, null, null);
      fail("bytes that are no serialized object were decoded");
    } catch (SvrRemoteException e) {
      assertTrue(e.getExceptionDetails(0).startsWith("invokeLocal:java.lang.Integer.toHexString:"));
    }
  }

  @Test
  public void refusesUnknownAndOverloadedMethods() throws Exception {
    // An unknown method gives the key noSuchMethod as the element and the bundle's message naming
    // the method.
    SvrRemoteException e = failure(method, "java.lang.Integer.noSuchMethod");
    assertEquals("invoke:java.lang.Integer.noSuchMethod:noSuchMethod", e.getExceptionDetails(0));
    assertEquals("No public method java.lang.Integer.noSuchMethod was found.", e.getMessage());
    // An unknown class yields the same key, so the caller cannot tell it apart from an unknown
    // method.
    assertEquals("invoke:no.such.Type.run:noSuchMethod", failure(method, "no.such.Type.run")
      .getExceptionDetails(0));
    // Math.abs has public forms for int, long, float and double, so the name alone is ambiguous
    // and is refused as overloaded.
    e = failure(method, "java.lang.Math.abs", -1);
    assertEquals("invoke:java.lang.Math.abs:overloaded", e.getExceptionDetails(0));
    assertTrue(e.getMessage().startsWith("Overloaded methods are not supported"));
  }

  @Test
  public void returnsWhatTheMethodThrows() throws Exception {
    // decode throws NumberFormatException on zz. Its class name becomes the element and its
    // message the exception's message, and as a RuntimeException it sets the runtime flag.
    SvrRemoteException e = failure(method, "java.lang.Integer.decode", "zz");
    assertEquals("invoke:java.lang.Integer.decode:java.lang.NumberFormatException",
      e.getExceptionDetails(0));
    assertEquals("For input string: \"zz\"", e.getMessage());
    assertTrue(e.hasAppRuntimeException());
    // A checked exception is no runtime exception.
    e = failure(method, "java.sql.DriverManager.getDriver", "jdbc:none:");
    // getDriver throws SQLException because no registered driver accepts that URL.
    assertEquals("invoke:java.sql.DriverManager.getDriver:java.sql.SQLException",
      e.getExceptionDetails(0));
    assertFalse(e.hasAppRuntimeException());
  }

  /** A client context that calls as the given user. */
  private static InitialContext as(String user, String password) throws Exception {
    // OpenEJB's local context factory authenticates the principal and credentials against the
    // named realm, so calls through this context run as that user.
    final Properties properties = new Properties();
    properties.put(Context.INITIAL_CONTEXT_FACTORY,
      "org.apache.openejb.core.LocalInitialContextFactory");
    properties.put(Context.SECURITY_PRINCIPAL, user);
    properties.put(Context.SECURITY_CREDENTIALS, password);
    properties.put("openejb.authentication.realmName", "PropertiesLogin");
    return new InitialContext(properties);
  }

  @Test
  public void runsUnderTheDeferredIdentityForADeferredInvoker() throws Exception {
    final InitialContext deputy = as("deputy", "stand-in");
    try {
      final Method view = (Method) lookup(deputy, "MethodImpl!" + Method.class.getName());
      // The caller holds the deferred invoker role, so whoAmI runs in a subject whose principal
      // has id c42 and name carol.
      assertEquals("c42/carol", view.invoke("norvora.util.DeferredUser.whoAmI", null, "c42", "carol"));
    } finally {
      deputy.close();
    }
  }

  @Test
  public void refusesTheDeferredIdentityToOtherCallers() throws Exception {
    final InitialContext alice = as("alice", "wonderland");
    try {
      final Method view = (Method) lookup(alice, "MethodImpl!" + Method.class.getName());
      // This user is outside the deferred invoker role, so the call is refused before the method
      // runs.
      view.invoke("java.lang.System.setProperty", new Object[] {"norvora.refused", "ran"}, "c42",
        "carol");
      fail("a caller outside the role used a deferred identity");
    } catch (SvrRemoteException e) {
      assertEquals("invoke:java.lang.System.setProperty:notDeferredInvoker", e.getExceptionDetails(0));
    } finally {
      alice.close();
    }
    // The property is still unset, which shows setProperty never ran.
    assertNull(System.getProperty("norvora.refused"));
  }

  @Test
  public void firesAndForgetsThroughBothAsyncViews() throws Exception {
    final AsyncMethod async = (AsyncMethod) lookup(container.getContext(),
      "AsyncMethodImpl!" + AsyncMethod.class.getName());
    // The background view returns null at once, and the property shows when the method has run.
    assertNull(async.invoke("java.lang.System.setProperty", new Object[] {"norvora.remote", "set"}));
    assertEquals("set", awaitProperty("norvora.remote"));

    final AsyncMethodLocal local = (AsyncMethodLocal) lookup(container.getContext(),
      "AsyncMethodImpl!" + AsyncMethodLocal.class.getName());
    // The local background view takes serialized arguments, as invokeLocal does, and also returns
    // null.
    assertNull(local.invokeLocal(null, "java.lang.System.setProperty",
      new byte[][] {serialize("norvora.local"), serialize("set")}, null, null));
    assertEquals("set", awaitProperty("norvora.local"));
  }

}
