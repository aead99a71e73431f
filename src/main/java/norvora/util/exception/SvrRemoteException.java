package norvora.util.exception;

/**
 * Implementation of a remotable exception for EJBs casting TK exceptions.
 *
 *
 *
 * <p>The Enterprise Architecture has been designed so that EJBs are
 * casting the {@link AppException} objects onto this class. This
 * class provides an EJB remote interface compliant exception that
 * removes the problems associated with sending sub-classes of {@link
 * AppException} to remote client.
 *
 * <p><b>Issues associated with sending TK Exceptions over the
 * wire:</b>
 *
 * <p>The basic problem is that the class {@link AppException} and
 * any sub-classes need access to resource bundles to calculate the
 * localised messages for the exception. These resource bundles also
 * need to be packaged with any associated exception classes that the
 * developer has written.
 *
 * <p>Now, consider the limited client space that exists for Enterprise
 * Architecture based applications. If we packaged up all the
 * localisation meta-data describing the exceptions with the
 * client/server strategy then we would reduce the size of the message
 * resources we could package in the client application by a signification
 * fraction.
 *
 * <p>Generally, what we want to do is send what ever we can over the
 * wire and make sure it is small and efficient but also useful to the
 * client application.  This implementation attempts to achieve these
 * goals. The method <code>getMessage()</code> contains the localised
 * message for the exceptions. Internationalisation of this message
 * is performed on the server before the object is shipped to the client.
 */

public class SvrRemoteException extends Exception {


  
  /**
   * Fixed so that instances serialised on the server deserialise on the client while both sides
   * hold this value; changing it breaks exchange with builds that still use the old one.
   */
  private static final long serialVersionUID = 16705L;

  // __________________________________________________________________________
  /**
   * Internal store of exception meta-data that describes the nested
   * exceptions with this exception.
   * 
   * <p>
   * As this information is stored as an array, the first element is the exception
   * meta-data for the exception that was thrown from the actual method. Each
   * additional nested exception caught by the implementation is added to the
   * list.
   * 
   * <p>
   * The string is composed of three separate internal strings separated by
   * colon ':' tokens.
   * 
   * <ul>
   * <li>The first part describes the type of exception validation.
   * <li>The second part describes a field associated exception.
   * <li>The third part describes the unique exception details. These are used
   * to re-constitute the exception on the client side of the remote process.
   * </ul>
   */
  private final String[] exceptionDetails;

  /**
   * The internalised message associated with this RMI exception.
   */
  private String localisedException;

  /**
   * True if this checked exception contains one or more runtime exceptions.
   * Should this be true, then the client process can decide to simply validate
   * the fields associated with the specified exception meta-data or throw a
   * runtime exception.
   */
  private boolean containsRuntimeException;

  // __________________________________________________________________________
  /**
   * Empty constructor for efficiency.
   */
  public SvrRemoteException() {

    // Create the specific lists so that there is no need to test for
    // nulls.
    this.exceptionDetails = new String[0];

    // The message starts empty, not null, so getMessage and toString return "" here. The details
    // array has length zero, so no entry can be added to this instance afterwards.
    this.localisedException = "";

  }

  // __________________________________________________________________________
  /**
   * Creates the serialisable variant of the checked exception for remote
   * communication.
   * 
   * @param validationType
   *          The descriptive meta-data describing the type of validation
   *          associated with this exception item.
   * 
   * @param fieldName
   *          The name of the field associated with this exception detail. A
   *          blank string should be used if the meta-data is not specific to a
   *          field name.
   * 
   * @param remoteExceptionElement
   *          The TechnicalKeyException or exception converted to a TechnicalKeyException.
   * 
   * @param localisedExceptionString
   *          The user-interface capable string associated with the passed in
   *          exception meta-data.
   * 
   * @param containsRuntimeException
   *          True if this checked exception contains one or more runtime
   *          exceptions. Should this be true, then the client process can
   *          decide to simply validate the fields associated with the specified
   *          exception meta-data or throw a runtime exception.
   */
  public SvrRemoteException(String validationType, String fieldName,
                            String remoteExceptionElement,
                            String localisedExceptionString,
                            boolean containsRuntimeException) {

    // Create the specific lists
    this.exceptionDetails = new String[1];

    // Map the passed in parameters onto the meta-data
    addExceptionDetails(0, validationType, fieldName, remoteExceptionElement,
      localisedExceptionString);

    // Only this constructor and the array constructor set the flag; every other constructor leaves
    // it false.
    this.containsRuntimeException = containsRuntimeException;
  }

  // __________________________________________________________________________
  /**
   * 
   * Creates the serialisable variant of the checked exception for remote
   * communication.
   * 
   * @param validationType
   *          The descriptive meta-data describing the type of validation
   *          associated with this exception item.
   * 
   * @param fieldName
   *          The name of the field associated with this exception detail. A
   *          blank string should be used if the meta-data is not specific to a
   *          field name.
   * 
   * @param remoteExceptionElement
   *          The TechnicalKeyException or exception converted to a TechnicalKeyException.
   */
  public SvrRemoteException(String validationType, String fieldName,
                            String remoteExceptionElement) {

    // Create the specific lists
    this.exceptionDetails = new String[1];

    // Map the passed in parameters onto the meta-data with an empty
    // localised message
    addExceptionDetails(0, validationType, fieldName, remoteExceptionElement,
      "");

  }

  // __________________________________________________________________________
  /**
   * Creates the serialisable variant of the checked exception for remote
   * communication. This constructor is used by the CCM cast process that
   * prepares the actual method call for client delivery.
   * 
   * 
   * @param numberOfExceptions
   *          The number of exceptions to be sent to the client after calling
   *          the local implementation.
   */
  public SvrRemoteException(int numberOfExceptions) {

    // Create the internal store that will hold the specific server side
    // exceptions.
    exceptionDetails = new String[numberOfExceptions];

  }

  // __________________________________________________________________________
  /**
   * Creates the serialisable variant of the checked exception for remote
   * communication. This constructor is used by the client proxy to pass the
   * exceptions up to the calling client process.
   * 
   * @param exceptionDetailsText
   *          The collection of exceptions that have been thrown from the actual
   *          implementation. These are in string format to allow for efficient
   *          streaming.
   * 
   * @param localisedExceptionText
   *          The string used to decipher the validation exceptions. Quite often
   *          (maybe) these will the the TKs or other resource strings
   *          necessary to format the screen correctly.
   * 
   * @param containsRuntimeException
   *          True if this checked exception contains one or more runtime
   *          exceptions. Should this be true, then the client process can
   *          decide to simply validate the fields associated with the specified
   *          exception meta-data or throw a runtime exception.
   */
  public SvrRemoteException(String[] exceptionDetailsText,
                            String localisedExceptionText,
                            boolean containsRuntimeException) {

    // Create the specific array and copy in the items required so that the
    // internal store is a separate copy in memory.
    this.exceptionDetails = new String[exceptionDetailsText.length];

    // The caller's array is copied, so later changes to it do not alter this exception. The
    // strings themselves are shared, which is enough because String is immutable. A null array
    // fails on its length before this point.
    System.arraycopy(exceptionDetailsText, 0, this.exceptionDetails, 0,
      exceptionDetailsText.length);

    // Assign the passed in detail exception to the class local string.
    this.localisedException = localisedExceptionText;

    // Assign the containsRuntimeException.
    this.containsRuntimeException = containsRuntimeException;

  }

  // __________________________________________________________________________
  /**
   * Returns the string based exception detail meta-data.
   * 
   * @return A copy of the internal exception list.
   */
  public String[] getExceptionDetails() {

    // Make a copy of the internal list and push it to the specified
    // destination.
    final String[] returningList = new String[this.exceptionDetails.length];

    // A copy is returned so callers cannot replace entries in the internal array. Slots never
    // filled after the count constructor come back as null.
    System.arraycopy(this.exceptionDetails, 0, returningList, 0,
      this.exceptionDetails.length);

    return (returningList);

  }

  // __________________________________________________________________________
  /**
   * Returns the localised MESSAGE associated with this checked exception.
   * 
   * @return The localised MESSAGE for transmission back over the wire to the
   *         client tier. This is used with any replace content included within.
   */
  @Override
  public String getMessage() {

    // No message is passed to the Exception superclass, so this field is the only message source.
    // It is null for an instance from the count constructor until the first entry is added.
    return (this.localisedException);

  }

  // __________________________________________________________________________
  /**
   * Returns the localised message, the same as <code>getMessage()</code>.
   * This is primarily used in standard logging of errors.
   * 
   * @return Throwable exception string.
   */
  @Override
  public String toString() {

    // Unlike Throwable.toString, no class name is prefixed, so log output shows only the localised
    // text.
    return (this.localisedException);

  }

  // __________________________________________________________________________
  /**
   * Returns the number of nested exceptions associated with this exception
   * detail.
   * 
   * <p>
   * This method can simply be used in cases where iteration across the internal
   * store is preferred over calculation of array lengths.
   * 
   * @return The length of the internal collection stored by this exception.
   */
  public int getNumberOfContainedExceptions() {

    // This is the size fixed at construction, including any slots not yet filled.
    return (this.exceptionDetails.length);

  }

  // __________________________________________________________________________
  /**
   * Returns the string value that contains all of the exception meta-data
   * associated with this exception from position <code>elementNum</code>.
   * This is efficient as it requires nothing more than a string value to be
   * returned.
   * <p>
   * The <code>exceptionDetails</code> meta-data is always presented as the
   * validation type, the field name and the exception details, separated by
   * ':' tokens.
   * 
   * @param elementNum
   *          The index value of the required error detail.
   * 
   * @return String containing the exception detail meta-data.
   */
  public String getExceptionDetails(int elementNum) {

    // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException, and an unfilled slot
    // returns null.
    return (this.exceptionDetails[elementNum]);

  }

  // __________________________________________________________________________
  /**
   * Returns the <code>containsRuntimeException</code> indicator for this
   * SvrRemoteException.
   * 
   * @return true if this SvrRemoteException contains one or more runtime
   *         exceptions.
   */
  public boolean hasAppRuntimeException() {

    // Always false for instances from the no-argument, three-argument and count constructors.
    return (this.containsRuntimeException);

  }

  // __________________________________________________________________________

  /**
   * Creates an entry in the exceptions list for the arguments passed in and
   * appends the localised text to the message.
   * 
   * @param elementNum
   *          The index value of the required error detail.
   * 
   * @param validationType
   *          The descriptive meta-data describing the type of validation
   *          associated with this exception item.
   * 
   * @param fieldName
   *          The name of the field associated with this exception detail. A
   *          blank string should be used if the meta-data is not specific to a
   *          field name.
   * 
   * @param remoteExceptionElement
   *          The TechnicalKeyException or exception converted to a TechnicalKeyException.
   * 
   * @param localisedExceptionString
   *          MESSAGE field value for the given exception.
   * 
   */
  void addExceptionDetails(int elementNum, String validationType,
                           String fieldName, String remoteExceptionElement,
                           String localisedExceptionString) {

    // Each string value in the internal collection is in fact "composite",
    // built from the parts separated by ':' tokens.
    final StringBuffer composite = new StringBuffer(validationType);

    // Each entry takes the form type:field:element, so type "V", a blank field and element "E"
    // give "V::E". The parts are joined as given, so a ':' inside a part adds further separators
    // for anyone splitting the entry. The StringBuffer constructor above throws
    // NullPointerException for a null validationType.
    composite.append(":");

    // A null field name is appended as the text "null" rather than left blank; pass an empty
    // string when no field applies.
    composite.append(fieldName);

    composite.append(":");

    // After this part the entry is stored and the message extended. While the message is still
    // null the new text replaces it; otherwise it follows a newline, so adding "A" then "B" on a
    // count-constructed instance gives "A\nB".
    composite.append(remoteExceptionElement);

    // Finally add the composite string to the array.
    this.exceptionDetails[elementNum] = new String(composite);

    // If we already have exceptions details then we append the new exception
    // data in a new line. Otherwise we use the exception value as the message.
    if (localisedException != null) {

      // Add the transmitted exception text to the internal string.
      this.localisedException = this.localisedException + "\n"
        + localisedExceptionString;

    } else {

      // Add the transmitted exception text to the internal string.
      this.localisedException = localisedExceptionString;

    }

  }

}
