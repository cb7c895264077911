/*
 * Package-private class with no members and no behaviour.
 */
package org.velreren.context.applink;

class AppLinkStub {
}
