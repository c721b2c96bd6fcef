package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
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
                hostname = InetAddress.getLocalHost().getHostAddress();
            }
            catch(Exception e){
              Log.getLogger().error("Can't get ip address:" + e.getMessage());
            }
            Log.getLogger().error("Can't get hostname:" + uhe.getMessage());

        }
        return hostname;
    }

}
