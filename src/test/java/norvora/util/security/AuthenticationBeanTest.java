/*
 * Tests login and logout of the stateful authentication bean through its remote and local views in
 * one embedded container. Each test looks up its own view, so each starts with a fresh session
 * that has no login.
 */
package norvora.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.ejb.embeddable.EJBContainer;
import javax.security.auth.login.FailedLoginException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Login and logout through the views of AuthenticationBean in the embedded
 * container, against the realm data in the test resources.
 */
public class AuthenticationBeanTest {

  private static EJBContainer container;

  @BeforeClass
  public static void start() {
    container = EJBContainer.createEJBContainer();
  }

  @AfterClass
  public static void stop() {
    container.close();
  }

  private static Object lookup(Class<?> view) throws Exception {
    return container.getContext().lookup(
      "java:global/norvora-util/AuthenticationBean!" + view.getName());
  }

  @Test
  public void logsInThenOutOnce() throws Exception {
    final Authentication authentication = (Authentication) lookup(Authentication.class);
    // The principal is named after the user name given.
    assertEquals("alice", authentication.login("alice", "wonderland").getName());
    assertTrue(authentication.logout());
    // The first logout clears the login context, so a second logout finds none and returns false.
    assertFalse(authentication.logout());
  }

  @Test
  public void refusesAWrongPassword() throws Exception {
    final Authentication authentication = (Authentication) lookup(Authentication.class);
    try {
      authentication.login("alice", "looking-glass");
      fail("a wrong password logged in");
    } catch (FailedLoginException e) {
      // A failed login keeps no login context, so logout returns false.
      assertFalse(authentication.logout());
    }
  }

  @Test
  public void logsInThroughTheLocalView() throws Exception {
    final AuthenticationLocal local = (AuthenticationLocal) lookup(AuthenticationLocal.class);
    // The version fills the text input callback, and false turns off logging for this attempt.
    assertEquals("deputy", local.login("deputy", "stand-in", "1.0", false).getName());
    assertTrue(local.logout());
  }

}
