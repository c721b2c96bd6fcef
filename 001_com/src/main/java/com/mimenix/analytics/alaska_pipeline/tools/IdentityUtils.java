/*
 * Static helpers that produce identifiers: a random UUID string, and a name for the local host
 * that falls back to an IPv4 address when the host's own name cannot be resolved.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.UUID;

public class IdentityUtils {

    public static String getUUID(){
        return	UUID.randomUUID().toString();
    }
    public static String getHostnameOrIP(){
        String hostname = "unknown_hostname";
        try{
            hostname = InetAddress.getLocalHost().getHostName();
        }
        catch(UnknownHostException uhe){

            try{
                // the host's own name does not resolve, so take the first non-loopback IPv4 address
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        // The sentinel check keeps the first matching address; later interfaces
                        // are still scanned but cannot replace it. If no address matches, the
                        // sentinel "unknown_hostname" is returned.
                        if (address instanceof Inet4Address && !address.isLoopbackAddress() && hostname.equals("unknown_hostname")) {
                            hostname = address.getHostAddress();
                        }
                    }
                }
            }
            catch(Exception e){
              Log.getLogger().error("Can't get ip address:" + e.getMessage());
            }
            // This is logged whenever the fallback runs, even if the fallback found an address.
            Log.getLogger().error("Can't get hostname:" + uhe.getMessage());

        }
        return hostname;
    }

}
