/*
 * Serializable holder for the TLS settings a client needs: a trust store path, its password and a
 * protocol name. setProtocol accepts only TLSv1.2 or TLSv1.3. loadCerts opens the trust store as a
 * KeyStore when both path and password are set, and ends the process on any load error.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class TrustStore implements Serializable{

    private String trustStore = "";
    private String trustStorePass = "";
    private String protocol = "TLSv1.2"; //default

    public String getTrustStore() {
        return trustStore;
    }

    public String getTrustStorePass() {
        return trustStorePass;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setTrustStore(String trustStore) {
        this.trustStore = trustStore;
    }

    public void setTrustStorePass(String trustStorePass) {

        this.trustStorePass = trustStorePass;
    }
    public boolean setProtocol(String protocol) {

        // The return value tells whether the protocol was accepted; a rejected value leaves the
        // current protocol unchanged.
        return validateProtocol(protocol);
    }

    public boolean validateProtocol(String protocol){

        String[] validProtocols = {"TLSv1.2","TLSv1.3"};

        for (String proto : validProtocols) {
            // The match ignores case and stores the canonical spelling, so "tlsv1.3" is saved as
            // "TLSv1.3".
            if (protocol.toLowerCase().equals(proto.toLowerCase()) ) {
                this.protocol = proto;
                return true;
            }
        }

        return false;

    }

    public KeyStore loadCerts(){

        // Both fields default to empty, so a store is only opened after both setters have been
        // called with non-empty values.
        if (!getTrustStore().equals("") && !getTrustStorePass().equals("") ) {
                    try {
                        // This uses the JVM's default keystore type, so the file must be in that
                        // format.
                        KeyStore keystore  = KeyStore.getInstance(KeyStore.getDefaultType());
                        InputStream ks = new FileInputStream( new File(getTrustStore()) );
                        String pass = getTrustStorePass();
                        try {
                            keystore.load(ks, pass.toCharArray());
                        } catch (Exception keystoreException) {
                            Log.getLogger().error(keystoreException.getMessage());
                            Log.getLogger().error("Error reading keystore");
                            System.exit(-1);
                            return null;
                        }

                        return keystore;

                    } catch (FileNotFoundException e) {
                        Log.getLogger().error("Keystore does not exist in location specified");
                        System.exit(-1);
                        return null;
                    } catch (KeyStoreException kse) {

                        Log.getLogger().error("Invalid keystore format");
                        System.exit(-1);
                        return null;
                    }

        }

        // This is reached when the path or the password is empty; the log message presents the
        // null return as a fall back to HTTP.
        Log.getLogger().error("No keystores have been specified, resorting to http");
        return null;

    }

}
