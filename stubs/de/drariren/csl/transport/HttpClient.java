// Stand-in for the validation library: the HTTP client it is handed.
package de.drariren.csl.transport;

public interface HttpClient {
}
