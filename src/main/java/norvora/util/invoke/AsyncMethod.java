package norvora.util.invoke;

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
 * It is used to execute asynchronous business methods. This means to invoke
 * transactional methods which take no arguments and return no results.
 * </p>
 * 
 * <p>
 * Both the ASIs and non-ASI implementations are run asynchronously and require
 * no client notification of any kind. This method works only with methods that
 * have been specifically designed to be called using the invoke schemes. In
 * particular, the methods must be single-threaded uninited methods (some form
 * of service layer method).
 * </p>
 *
 *
 */
public interface AsyncMethod extends Method {
}
