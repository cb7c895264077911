/*
 * Contract that builds a NetworkResponse from a request id and method.
 */
package factory;

public interface BufferFactory {

     NetworkResponse create(String requestId, String method);
}
