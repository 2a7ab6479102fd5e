/*
 * Checks LSClient's argument checks and its negative answers for a client built for host lshost
 * and port 7070. Licence, version, authentication and authorization checks all return false. Empty
 * names are rejected with IllegalArgumentException, and adding a serial number fails with
 * NotAllowedException.
 */
package com.zenribex.licenseserver.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LSClientTest {
   private static LSClient newClient() {
      // The last argument is an empty string in every test that uses this helper.
      return new LSClient("lshost", 7070, "admin", LSClient.PRODUCT_ALMRP, LSClient.VERSION_ALMRP, "");
   }

   @Test
   void constructorRejectsEmptyServerName() {
      assertThrows(IllegalArgumentException.class,
              () -> new LSClient("", 7070, "admin", LSClient.PRODUCT_ALMRP, LSClient.VERSION_ALMRP, ""));
   }

   @Test
   void licenceAndVersionAreRefused() throws Exception {
      LSClient client = newClient();
      assertFalse(client.isLicensePresent());
      // The version constant is cast to int to fit the parameter; even the client's own version is
      // reported as incompatible.
      assertFalse(client.isVersionCompatible((int) LSClient.VERSION_ALMRP));
   }

   @Test
   void usersAreRefusedAndEmptyUserIsInvalid() throws Exception {
      LSClient client = newClient();
      assertFalse(client.authenticateUser("jane", "secret"));
      assertFalse(client.authorizeUser("jane", LSClient.AuthorizationLevel.fullControl));
      // An empty user name throws, whereas a wrong user only yields false.
      assertThrows(IllegalArgumentException.class, () -> client.authenticateUser("", "secret"));
      assertThrows(IllegalArgumentException.class,
              () -> client.authorizeUser("", LSClient.AuthorizationLevel.noAccess));
   }

   @Test
   void addSerialNumberThrowsNotAllowedAsOperationsLevel() {
      // The exception is caught as the base type, and assertInstanceOf then checks that it is the
      // NotAllowedException subtype.
      OperationsLevelException e = assertThrows(OperationsLevelException.class,
              () -> newClient().addSerialNumber("SN-1234"));
      assertInstanceOf(NotAllowedException.class, e);
      assertTrue(e.getMessage().startsWith("Not allowed : "), e.getMessage());
      assertTrue(e.getMessage().contains("SN-1234"), e.getMessage());
   }

   @Test
   void serverInfoNamesHostAndPort() throws Exception {
      LSClient client = newClient();
      // The server info is expected to give host and port in host:port form, as passed to the
      // constructor.
      assertTrue(client.getServerInfo().contains("lshost:7070"));
      assertFalse(client.getLSVersionString().isEmpty());
   }
}
