/*
 * Checks how SvrRemoteException joins type, field and element into an exception detail and how it
 * builds its message.
 */
package norvora.util.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The rules of SvrRemoteException's exception details and message.
 */
public class SvrRemoteExceptionTest {

  @Test
  public void composesTypeFieldAndElement() {
    // An empty field leaves two colons in a row, giving V::E.
    final SvrRemoteException e = new SvrRemoteException("V", "", "E", "message", false);
    assertEquals("V::E", e.getExceptionDetails(0));
    assertEquals("message", e.getMessage());
  }

  @Test
  public void joinsTheMessagesOfACountConstructedInstance() {
    // Three slots with two filled: their messages join with a newline, and the unfilled third slot
    // reads as null.
    final SvrRemoteException e = new SvrRemoteException(3);
    e.addExceptionDetails(0, "T", "f", "E1", "A");
    e.addExceptionDetails(1, "T", "g", "E2", "B");
    assertEquals("A\nB", e.getMessage());
    assertEquals("T:g:E2", e.getExceptionDetails(1));
    assertNull(e.getExceptionDetails(2));
  }

}
