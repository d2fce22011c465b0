/*
 * A Service with no additions; its URL and validity come from Service.
 */
package de.drariren.csl.server;

public class AuthService extends Service {
}
