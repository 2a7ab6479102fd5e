/*
 * Runs an embedded Jetty server that serves ./ALMSIWeb.war at the root context path. The port is
 * read from conf/almsi.properties and defaults to 8191, and requests are parsed with LEGACY URI
 * compliance. main is the standalone entry and blocks on join until the server ends.
 * windowsService routes "start" and "stop" to one shared instance. Its start blocks in a wait loop
 * until stop sets the flag and notifies, so stop must be called from another thread.
 */
package com.zenribex.almrp.si;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jetty.ee10.servlet.ServletHandler;
import org.eclipse.jetty.ee10.webapp.WebAppContext;
import org.eclipse.jetty.http.UriCompliance;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public class ALMSI {
   /**
    * Single shared instance, so the flag that stop sets is the same one that the running start
    * loop checks.
    */
   private static ALMSI serviceInstance = new ALMSI();
   /**
    * Read by the wait loop in start; start resets it to false on entry and stop sets it to true.
    */
   private boolean stopped = false;
   public static Log logger = LogFactory.getLog(ALMSI.class);

   /**
    * Both values come from the package manifest and print as null when the manifest does not
    * define them.
    */
   public static void printVersion(){
      System.out.println(ALMSI.class.getPackage().getImplementationTitle());
      System.out.println(ALMSI.class.getPackage().getImplementationVersion());
   }
   public static void main(String[] args) {
      // Any argument equal to "-version" prints the version and exits with status 0 before a
      // server is built; other arguments are ignored.
      for (String arg : args) {
         if (arg.equals("-version")){
            printVersion();
            System.exit(0);
         }
      }
      // Start HttpServer
      try {
         Properties properties = new Properties();
         // Resolved against the working directory. A missing file leaves the properties empty so
         // defaults apply; other load errors are logged and startup goes on with whatever was
         // loaded.
         try (FileInputStream inputStream = new FileInputStream(new File("conf/almsi.properties"))) {
            properties.load(inputStream);
         }catch(FileNotFoundException fnfe) {
            logger.warn("No conf/almsi.properties file found. Using default values.");
         }catch (Exception e) {
            logger.error("There was exception while loading conf/almsi.properties: " + e.getMessage());
            e.printStackTrace();
         }
         // A non-numeric value throws NumberFormatException, which the outer catch logs, so the
         // server never starts.
         int port_number = Integer.parseInt(properties.getProperty("si.server.port", "8191"));
         Server server = new Server();
         ServletHandler servletHandler = new ServletHandler();
         // This lets servlets receive ambiguous URIs that LEGACY compliance admits.
         servletHandler.setDecodeAmbiguousURIs(true);

         HttpConfiguration httpConfiguration = new HttpConfiguration();
         httpConfiguration.setUriCompliance(UriCompliance.LEGACY);
         ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(httpConfiguration));
         connector.setPort(port_number);
         server.addConnector(connector);
         WebAppContext webAppContext = new WebAppContext();
         webAppContext.setContextPath("/");
         webAppContext.setServletHandler(servletHandler);
         // Relative to the working directory, like the properties file.
         webAppContext.setWar("./ALMSIWeb.war");
         // Turns off directory listings from the default servlet.
         webAppContext.setInitParameter("org.eclipse.jetty.servlet.Default.dirAllowed", "false");
         server.setHandler(webAppContext);
         // Adds a JVM shutdown hook that stops the server on exit.
         server.setStopAtShutdown(true);
         server.start();
         logger.info(ALMSI.class.getPackage().getImplementationTitle() + " ["
                 + ALMSI.class.getPackage().getImplementationVersion() + "] initialized. Accepting connection requests.");
         // Blocks the main thread until the server stops.
         server.join();
      } catch (Exception exception) {
         logger.error(exception.toString());
      }
   }

   /**
    * Builds the same server as main, but instead of join it holds the calling thread in a loop
    * until stop() runs, then stops the server.
    */
   public void start() {
      stopped = false;
      Properties properties = new Properties();
      try (FileInputStream inputStream = new FileInputStream(new File("conf/almsi.properties"))) {
         properties.load(inputStream);
      }catch(FileNotFoundException fnfe) {
         logger.warn("No conf/almsi.properties file found. Using default values.");
      }catch (Exception e) {
         logger.error("There was exception while loading conf/almsi.properties: " + e.getMessage());
         e.printStackTrace();
      }

      try {
         int port_number = Integer.parseInt(properties.getProperty("si.server.port", "8191"));
         Server server = new Server();
         ServletHandler servletHandler = new ServletHandler();
         // This lets servlets receive ambiguous URIs that LEGACY compliance admits.
         servletHandler.setDecodeAmbiguousURIs(true);

         HttpConfiguration httpConfiguration = new HttpConfiguration();
         httpConfiguration.setUriCompliance(UriCompliance.LEGACY);
         ServerConnector connector = new ServerConnector(server, new HttpConnectionFactory(httpConfiguration));
         connector.setPort(port_number);
         server.addConnector(connector);
         WebAppContext webAppContext = new WebAppContext();
         webAppContext.setContextPath("/");
         webAppContext.setServletHandler(servletHandler);
         webAppContext.setWar("./ALMSIWeb.war");
         webAppContext.setInitParameter("org.eclipse.jetty.servlet.Default.dirAllowed", "false");
         server.setHandler(webAppContext);
         server.setStopAtShutdown(true);
         server.start();
         logger.info(ALMSI.class.getPackage().getImplementationTitle() + " ["
                 + ALMSI.class.getPackage().getImplementationVersion() + "] initialized. Accepting connection requests.");
         // The 60 s timeout rechecks the flag at least once a minute, so a notify that lands
         // before wait begins still ends the loop within about a minute. Interrupts are swallowed
         // and the flag is checked again.
         while (!stopped) {

            synchronized (this) {
               try {
                  this.wait(60000);
               } catch (InterruptedException e) {
               }
            }
         }
         server.stop();
      } catch (Exception exception) {
         logger.error(exception.toString());
      }
   }
   /**
    * With no argument the command is "start"; any value other than "start", including a typo,
    * calls stop.
    */
   public static void windowsService(String args[]) {
      String cmd = "start";

      if ( args.length > 0 ) {
         cmd = args[0];
      }

      if ( "start".equals(cmd)) {
         serviceInstance.start();
      } else {
         serviceInstance.stop();
      }
   }

   public void stop() {
      // The flag is set before notify, so the woken loop sees true and exits.
      stopped = true;

      synchronized (this) {
         // Wakes the one thread waiting in start.
         this.notify();
      }
   }


   public void init(String[] args)  {

   }


   public void destroy() {

   }
}
