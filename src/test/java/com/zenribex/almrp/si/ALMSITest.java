/*
 * Runs the ALMSI server end to end, in two ways: as a child JVM started like a console launch, and
 * inside the test JVM through windowsService start and stop calls. Every check polls GET / on
 * localhost until the server answers, then looks for the ALMSI heading in the served page.
 * startConsole builds a scratch working directory holding a port setting and the index page. It
 * copies that page from the current directory, so the tests must run from the project root, where
 * conf/almsi.properties must also exist for the service test.
 */
package com.zenribex.almrp.si;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ALMSITest {
   private static final HttpClient client = HttpClient.newHttpClient();

   /**
    * Sends one request with no retry, so a refused connection surfaces as an IOException; getRoot
    * and the final service assertion both rely on this.
    */
   private static HttpResponse<String> get(int port) throws IOException, InterruptedException {
      return client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/")).build(),
              HttpResponse.BodyHandlers.ofString());
   }

   /** Polls GET / until it answers, for up to 30 seconds. */
   private static HttpResponse<String> getRoot(int port) throws Exception {
      // i counts failed attempts: 301 tries 100 ms apart is about 30 seconds, after which the last
      // IOException is rethrown. Any HTTP response, whatever its status, ends the loop at once.
      for (int i = 0; ; i++) {
         try {
            return get(port);
         } catch (IOException notYet) {
            if (i == 300) throw notYet;
            Thread.sleep(100);
         }
      }
   }

   /** Starts ALMSI.main as its own process in dir, as the console start does. */
   private static Process startConsole(Path dir, String port) throws IOException {
      Files.createDirectories(dir.resolve("conf"));
      Files.writeString(dir.resolve("conf/almsi.properties"), "si.server.port=" + port + "\n");
      Files.createDirectories(dir.resolve("ALMSIWeb.war"));
      Files.copy(Path.of("ALMSIWeb.war/index.html"), dir.resolve("ALMSIWeb.war/index.html"));
      // Uses the same java executable as the test JVM, falling back to java on the PATH when the
      // command is not reported.
      String java = ProcessHandle.current().info().command().orElse("java");
      // Merging stderr into stdout lets the non-numeric port test read the stack trace from
      // getInputStream.
      return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ALMSI.class.getName())
              .directory(dir.toFile()).redirectErrorStream(true).start();
   }

   @Test
   void consoleStartServesTheWar(@TempDir Path dir) throws Exception {
      int port;
      // Binding port 0 yields a free port, and the socket is closed before the child starts so
      // that the child can bind it.
      try (ServerSocket free = new ServerSocket(0)) {
         port = free.getLocalPort();
      }
      Process process = startConsole(dir, String.valueOf(port));
      try {
         HttpResponse<String> response = getRoot(port);
         assertEquals(200, response.statusCode());
         assertTrue(response.body().contains("<h1>ALMSI</h1>"));
      } finally {
         // Waiting after destroy keeps the child from outliving the test.
         process.destroy();
         process.waitFor(30, TimeUnit.SECONDS);
      }
   }

   @Test
   void consoleStartWithNonNumericPortDoesNotStart(@TempDir Path dir) throws Exception {
      Process process = startConsole(dir, "abc");
      // waitFor returns false on timeout, so this fails if the child keeps running after the port
      // "abc" fails to parse.
      assertTrue(process.waitFor(30, TimeUnit.SECONDS), "the process should end by itself");
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(output.contains("NumberFormatException"), output);
      // The absence of "initialized" shows that startup stopped before the server came up.
      assertFalse(output.contains("initialized"), output);
   }

   @Test
   void windowsServiceStartsStopsAndStartsAgain() throws Exception {
      Properties properties = new Properties();
      try (FileInputStream in = new FileInputStream("conf/almsi.properties")) {
         properties.load(in);
      }
      // The in-process service is expected to listen on the port set in the working directory's
      // conf file, so the test reads the port from there.
      int port = Integer.parseInt(properties.getProperty("si.server.port"));
      // A second round checks that the service can start again in the same JVM after a stop.
      for (int round = 0; round < 2; round++) {
         // start blocks until stop is called, so it runs on its own thread.
         Thread service = new Thread(() -> ALMSI.windowsService(new String[] {"start"}));
         service.start();
         HttpResponse<String> response = getRoot(port);
         assertEquals(200, response.statusCode());
         assertTrue(response.body().contains("<h1>ALMSI</h1>"));
         Thread stopper = new Thread(() -> ALMSI.windowsService(new String[] {"stop"}));
         stopper.start();
         stopper.join();
         // The bounded join plus the isAlive check turn a start call that never returns into a
         // failure instead of a hang.
         service.join(30000);
         assertFalse(service.isAlive(), "start() should return after stop");
         assertThrows(IOException.class, () -> get(port));
      }
   }
}
