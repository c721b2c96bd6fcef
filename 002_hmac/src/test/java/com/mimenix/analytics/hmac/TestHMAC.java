/*
 * JUnit tests that pin down the behaviour of the HMAC request-signing code: key pair generation,
 * sorting and copying header lists, header filtering and canonicalisation, building the string to
 * sign, RFC 2104 HMAC values, and sign/validate round trips. Most tests build an HTTPHeaders list,
 * pass it with an HMACConfig to a static HMAC method, and compare the exact output string. The
 * filtering tests expect the default HMACConfig to keep x-hmac- headers. getAwsConfig switches the
 * kept prefix to x-amz- and takes the date from x-amz-date. Tests share no mutable state, since
 * each one builds its own headers and config.
 */
package com.mimenix.analytics.hmac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TestHMAC {

    /**
     * Builds the config used by most signature-string tests. Only headers starting with x-amz-
     * enter the canonical header block, and an x-amz-date header, when present, supplies the date
     * line in place of Date (see testSig8).
     */
    private HMACConfig getAwsConfig() {
        HMACConfig awsConfig = new HMACConfig();
        awsConfig.setSchema("AWS");
        awsConfig.setHeaderPrefix("x-amz-");
        awsConfig.setDateHeader("x-amz-date");
        return awsConfig;
    }


    String testPublicKey = "0PN5J17HBGZHT7JJ3X82";
    /**
     * HMAC secret for the testSign cases and the final built-string digest test, so each expected
     * Base64 digest holds only for this exact key.
     */
    String testPrivatekey = "uV2Z4PbbXRam6mwgaxuJtdrzi2BnfF+ssQ4pLw0c";

    @Test
    public void testGenerateKeypair() {
        Set<String> privateKeys = new HashSet<String>();
        Set<String> publicKeys = new HashSet<String>();
        // Runs 100,000 iterations and fails on the first repeated private or public key. The two
        // sets are checked separately, so a public key equal to some private key would not fail.
        for (int i = 0; i < 100000; i++) {
            HMACKeyPair kp = HMAC.generateAPIKeypair();

            if (privateKeys.contains(kp.getPrivateKey())) {
                fail();
            } else {
                privateKeys.add(kp.getPrivateKey());
            }

            if (publicKeys.contains(kp.getPublicKey())) {
                fail();
            } else {
                publicKeys.add(kp.getPublicKey());
            }
        }
    }

    @Test
    public void testHeaderSort() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("foo", "1"));
        headers.add(new HTTPHeader("bar", "2"));
        headers.add(new HTTPHeader("xyz", "2"));

        // Confirms the list keeps insertion order before sorting, which shows the starting order
        // is not already sorted.
        assertTrue(headers.get(0).getKey().equals("foo"));
        assertTrue(headers.get(1).getKey().equals("bar"));
        assertTrue(headers.get(2).getKey().equals("xyz"));

        // Sorts by HTTPHeader's natural ordering. The result bar, foo, xyz shows that keys are
        // compared alphabetically.
        Collections.sort(headers);

        assertTrue(headers.get(0).getKey().equals("bar"));
        assertTrue(headers.get(1).getKey().equals("foo"));
        assertTrue(headers.get(2).getKey().equals("xyz"));
    }

    @Test
    public void testDeepClone() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("Foo", "1"));
        headers.add(new HTTPHeader("Bar", "2"));
        headers.add(new HTTPHeader("Xyz", "2"));
    }

    @Test
    public void testDeepCopy() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("Foo", "1"));
        headers.add(new HTTPHeader("Bar", "2"));
        headers.add(new HTTPHeader("Xyz", "3"));

        // deepCopy must copy the header objects as well as the list. Otherwise setValue on
        // headers2.get(0) would also change headers.get(0), and the value checks on the original
        // would fail.
        HTTPHeaders headers2 = headers.deepCopy();
        headers2.add(new HTTPHeader("X", "Y"));
        headers2.get(0).setValue("A");
        headers2.get(1).setValue("B");
        headers2.get(2).setValue("C");

        // Only the original's first three entries are checked here, for both keys and values.
        assertTrue(headers.get(0).getKey().equals("Foo"));
        assertTrue(headers.get(1).getKey().equals("Bar"));
        assertTrue(headers.get(2).getKey().equals("Xyz"));
        assertTrue(headers.get(0).getValue().equals("1"));
        assertTrue(headers.get(1).getValue().equals("2"));
        assertTrue(headers.get(2).getValue().equals("3"));

        assertTrue(headers2.get(0).getKey().equals("Foo"));
        assertTrue(headers2.get(1).getKey().equals("Bar"));
        assertTrue(headers2.get(2).getKey().equals("Xyz"));
        assertTrue(headers2.get(3).getKey().equals("X"));
        assertTrue(headers2.get(0).getValue().equals("A"));
        assertTrue(headers2.get(1).getValue().equals("B"));
        assertTrue(headers2.get(2).getValue().equals("C"));
    }


    @Test
    public void testFilterAndMapHeaders1() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("Foo", "1"));
        headers.add(new HTTPHeader("Bar", "2"));
        headers.add(new HTTPHeader("Xyz", "3"));

        headers.add(new HTTPHeader("x-hmac-foo", "2"));
        headers.add(new HTTPHeader("x-hmac-foo", "9"));
        headers.add(new HTTPHeader("x-hmac-abc", "1"));
        headers.add(new HTTPHeader("x-hmac-ZOO", "3"));
        headers.add(new HTTPHeader("x-hmac-foo", "8"));

        // Under the default config, only x-hmac- keys survive. Repeated keys merge into one header
        // whose values are joined with ";" in arrival order. For example, foo's 2, 9, 8 become
        // "2;9;8" even though abc and ZOO sit between them. Keys are lowercased, so the lookup
        // uses x-hmac-zoo.
        HTTPHeaders newHeaders = HMAC.filterAndMapHeaders(new HMACConfig(), headers);
        assertEquals("2;9;8", newHeaders.getHeader("x-hmac-foo").getValue());
        assertEquals("1", newHeaders.getHeader("x-hmac-abc").getValue());
        assertEquals("3", newHeaders.getHeader("x-hmac-zoo").getValue());
        assertFalse(newHeaders.containsHeader("Foo"));
        assertFalse(newHeaders.containsHeader("Bar"));
        assertFalse(newHeaders.containsHeader("Xyz"));
    }

    @Test
    public void testFilterAndMapHeaders2() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("x-hmac-foo", "2"));
        headers.add(new HTTPHeader("x-hmac-foo", "9"));
        headers.add(new HTTPHeader("x-hmac-abc", "1"));
        headers.add(new HTTPHeader("x-hmac-ZOO", "3"));
        headers.add(new HTTPHeader("x-hmac-ZOO", "6"));
        headers.add(new HTTPHeader("x-hmac-foo", "8"));
        headers.add(new HTTPHeader("x-hmac-abc", "2"));

        HMAC service = new HMAC();
        // Applies the same rules with several duplicated keys. Each key keeps its own values in
        // arrival order, so abc becomes "1;2" and zoo becomes "3;6".
        HTTPHeaders newHeaders = HMAC.filterAndMapHeaders(new HMACConfig(), headers);
        assertEquals("2;9;8", newHeaders.getHeader("x-hmac-foo").getValue());
        assertEquals("1;2", newHeaders.getHeader("x-hmac-abc").getValue());
        assertEquals("3;6", newHeaders.getHeader("x-hmac-zoo").getValue());
    }

    @Test
    public void canonicaliseHeaders() {
        HTTPHeaders headers = new HTTPHeaders();
        headers.add(new HTTPHeader("Foo", "1"));
        headers.add(new HTTPHeader("Bar", "2"));
        headers.add(new HTTPHeader("Xyz", "3"));

        // This value has an inner space and must reach the output unchanged as the first foo
        // value.
        String hexVal = new String(new byte[]{0x31, 0x20, 0x31});

        headers.add(new HTTPHeader("x-hmac-foo", hexVal));
        headers.add(new HTTPHeader("x-hmac-foo   ", "9"));
        headers.add(new HTTPHeader("x-hmac-abc", "1"));
        headers.add(new HTTPHeader("x-hmac-ZOO   ", "3"));
        headers.add(new HTTPHeader("x-hmac-foo\t", "8"));

        // We expect to have the headers combined, value-joined by the ;, and sorted by key.
        // We expect to have the space in the hexVal to be preserved, but not the trailing whitespace in the keys
        String s = HMAC.canonicaliseHeaders(new HMACConfig(), headers);
        // Trace: trailing spaces and the tab are trimmed from keys, so "x-hmac-foo   " and
        // "x-hmac-foo\t" merge with "x-hmac-foo". Lines are sorted abc, foo, zoo. Each line is
        // key:value ending in a newline, including the last one.
        assertEquals("x-hmac-abc:1\nx-hmac-foo:1 1;9;8\nx-hmac-zoo:3\n", s);
    }

    @Test
    public void testEmptyDate() throws Exception {
        try {
            // With no Date header, makeSignatureString must throw HMACSignException with that
            // exact message. A normal return reaches fail(), and any other throwable fails with
            // "Wrong exception thrown".
            String s = HMAC.makeSignatureString(new HMACConfig(), Client.Method.GET, "/foo", new HTTPHeaders());
            fail();
        } catch (HMAC.HMACSignException hme) {
            assert (hme.getMessage().equals("Date cannot be null or empty"));
        } catch (Throwable t) {
            fail("Wrong exception thrown");
        }
    }

    @Test
    public void testSign1() throws Exception {
        // Tests calculateRFC2104HMAC on its own, using a hand-written string, separately from the
        // string-building code. The expected value is Base64 text.
        String s = "DELETE\n\n\n\nx-amz-date:Tue, 27 Mar 2007 21:20:26 +0000\n" +
                "/johnsmith/photos/puppy.jpg";
        String result = RFC2104HMAC.calculateRFC2104HMAC(s, testPrivatekey);
        assertEquals("k3nL7gH3+PadhTEVn5Ip83xlYzk=", result);
    }

    @Test
    public void testSign2() throws Exception {
        String s = "GET\n\n\nTue, 27 Mar 2007 19:44:46 +0000\n" +
                "/johnsmith/?acl";
        String result = RFC2104HMAC.calculateRFC2104HMAC(s, testPrivatekey);
        assertEquals("thdUi9VAkzhkniLj96JIrOPGi0g=", result);
    }

    @Test
    public void testSign3() throws Exception {
        // The expected digest holds only for this exact text, including the differing case of the
        // percent escapes.
        String s = "GET\n\n\nWed, 28 Mar 2007 01:49:49 +0000\n" +
                "/dictionary/fran%C3%A7ais/pr%c3%a9f%c3%a8re";
        String result = RFC2104HMAC.calculateRFC2104HMAC(s, testPrivatekey);
        assertEquals("dxhSBHoI6eVSPcXJqEghlUzZMnY=", result);
    }


    @Test
    public void testSig1() throws Exception {
        String url = "http://example.com:90/tongs/ya/bas";
        Client.Method method = Client.Method.POST;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);

        // Layout trace: the method, Content-MD5, Content-Type and date each take one line. Next
        // comes the canonical header block, which is empty here and leaves a blank line, then the
        // path. The scheme, host and port are dropped from the URL.
        String sig = HMAC.makeSignatureString(new HMACConfig(), method, url, headers);
        assertEquals("POST\n\n\nSun, 10 Jul 2011 05:07:19 UTC\n\n/tongs/ya/bas", sig);
    }

    @Test
    public void testSig2() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://example.com:90/tongs/ya/bas";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        headers.addHeader("x-amz-acl", "public-read");

        // With the x-amz- prefix, x-amz-acl forms the header block between the date and the path.
        // Content-MD5, Content-Type and Date do not appear in it. The block's trailing newline
        // leads straight into the path, so there is no blank line this time.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\nx-amz-acl:public-read\n/tongs/ya/bas", sig);
    }

    @Test
    public void testSig3() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://example.com:90/tongs/ya/bas";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        headers.addHeader("x-amz-acl", "public-read");
        headers.addHeader("yantze", "blast-off");
        headers.addHeader("x-amz-foo", "bar");
        headers.addHeader("x-amz-acl", "public-write");

        // yantze lacks the prefix and is dropped. The two x-amz-acl values merge in arrival order
        // as "public-read;public-write", and acl sorts before foo.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\nx-amz-acl:public-read;public-write\nx-amz-foo:bar\n/tongs/ya/bas", sig);
    }

    @Test
    public void testSig4() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://example.com:90/tongs/ya/bas";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        headers.addHeader("x-amz-acl", "public-read");
        headers.addHeader("yantze", "blast-off");
        headers.addHeader("x-amz-foo bar \t baz", "xyz");
        headers.addHeader("x-amz-acl", "public-write");

        // The whitespace run " \t " inside the key collapses to a single space, giving "x-amz-foo
        // bar baz".
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\nx-amz-acl:public-read;public-write\nx-amz-foo bar baz:xyz\n/tongs/ya/bas", sig);
    }

    @Test
    public void testSig5() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://example.com:90/tongs/ya/bas";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        headers.addHeader("x-amz-acl", "public-read");
        headers.addHeader("yantze", "blast-off");
        headers.addHeader("x-amz-foo Bar \t baz", "xyz");
        headers.addHeader("x-amz-acl", "public-write");

        // Differs from testSig4 only by the capital B. Keys are lowercased, so the expected output
        // is identical.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\nx-amz-acl:public-read;public-write\nx-amz-foo bar baz:xyz\n/tongs/ya/bas", sig);
    }

    @Test
    public void testSig6() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://example.com:90/tongs/ya/bas/?andy&zbish=bash&bosh=burp";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);

        // Query parameters are sorted by name (andy, bosh, zbish). The valueless andy stays bare,
        // and the slash before "?" is kept.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\n\n/tongs/ya/bas/?andy&bosh=burp&zbish=bash", sig);
    }

    @Test
    public void testSig7() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://exAMPLE.Com:90/tONgs/ya/bas/?ANdy&ZBish=Bash&bOsh=burp";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);

        // The whole path and query are lowercased, parameter values included ("Bash" becomes
        // "bash"). Host case has no effect because the host is dropped.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nSun, 10 Jul 2011 05:07:19 UTC\n\n/tongs/ya/bas/?andy&bosh=burp&zbish=bash", sig);
    }

    @Test
    public void testSig8() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://exAMPLE.Com:90/tONgs/ya/bas/?ANdy&ZBish=Bash&bOsh=burp";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        headers.addHeader("x-aMz-daTe", "Tue, 27 Mar 2007 21:20:26 +0000");

        // x-aMz-daTe matches the configured date header regardless of case, so its value replaces
        // Date's in the date line. It also carries the prefix, so it appears lowercased in the
        // header block.
        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nTue, 27 Mar 2007 21:20:26 +0000\nx-amz-date:Tue, 27 Mar 2007 21:20:26 +0000\n/tongs/ya/bas/?andy&bosh=burp&zbish=bash", sig);
    }

    @Test
    public void testSig9() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://exAMPLE.Com:90/tONgs/ya/bas/?ANdy&ZBish=Bash&bOsh=burp";
        Client.Method method = Client.Method.GET;
        String contentMD5 = "";
        String contentType = "";
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        headers.addHeader("Date", date);
        // Only the casing of "daTe" differs from testSig8; the prefix is already lowercase here.
        // The expected output is the same.
        headers.addHeader("x-amz-daTe", "Tue, 27 Mar 2007 21:20:26 +0000");

        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        assertEquals("GET\n\n\nTue, 27 Mar 2007 21:20:26 +0000\nx-amz-date:Tue, 27 Mar 2007 21:20:26 +0000\n/tongs/ya/bas/?andy&bosh=burp&zbish=bash", sig);
    }


    @Test
    public void amazonTest() throws Exception {
        HMACConfig awsConfig = getAwsConfig();
        String url = "http://exAMPLE.Com:90/johnsmith/photos/puppy.jpg";
        Client.Method method = Client.Method.DELETE;
        String contentMD5 = "";
        String contentType = "";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-MD5", contentMD5);
        headers.addHeader("Content-Type", contentType);
        // An empty Date does not trigger the empty-date exception, because x-amz-date supplies the
        // date value.
        headers.addHeader("Date", "");
        headers.addHeader("x-amz-date", "Tue, 27 Mar 2007 21:20:26 +0000");

        String sig = HMAC.makeSignatureString(awsConfig, method, url, headers);
        // Pins the whole pipeline from built string to digest, so any change to the string layout
        // changes this value.
        String result = RFC2104HMAC.calculateRFC2104HMAC(sig, testPrivatekey);
        assertEquals("amG66fXy2/BJ/HvrN2jUKINWfrE=", result);
    }

    @Test
    public void roundtripTest() throws Exception {
        HMACKeyPair kp = HMAC.generateAPIKeypair();
        Client.Method method = Client.Method.POST;
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Date", date);
        String path = "http://example.com/rules";

        HMACConfig config = new HMACConfig();
        // sign returns a single header carrying the signature. validate rebuilds the signature
        // from the same config, key pair, date, method, headers and path, and must accept it. The
        // key pair is random for each run, so no fixed digest can be compared here.
        HTTPHeader signedHeader = HMAC.sign(config, kp, method, path, headers);

        assertTrue(HMAC.validate(config, kp, signedHeader, date, method, headers, path));
    }

    // verify that paths without hostnames are treated identically
    @Test
    public void pathsTest() throws Exception {
        HMACKeyPair kp = HMAC.generateAPIKeypair();
        Client.Method method = Client.Method.POST;
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Date", date);
        // Under the default config, X-HMAC-Date carries the x-hmac- prefix and so enters the
        // header block for all three signatures.
        headers.addHeader("X-HMAC-Date", date);
        String barePath = "/rules";
        String httpPath = "http://example.com/rules";
        String httpsPath = "https://example.com/rules";

        HMACConfig config = new HMACConfig();

        // Bare, http and https forms all reduce to the path /rules, so the three signatures must
        // come out the same.
        HTTPHeader bareSig = HMAC.sign(config, kp, method, barePath, headers);
        HTTPHeader httpSig = HMAC.sign(config, kp, method, httpPath, headers);
        HTTPHeader httpsSig = HMAC.sign(config, kp, method, httpsPath, headers);

        // Expects compareTo to report the signature headers as equal in both pairings.
        assertEquals(0, bareSig.compareTo(httpSig));
        assertEquals(0, httpSig.compareTo(httpsSig));
    }

    @Test
    public void queryTest() throws Exception {
        HMACKeyPair kp = HMAC.generateAPIKeypair();
        Client.Method method = Client.Method.POST;
        String date = "Sun, 10 Jul 2011 05:07:19 UTC";

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Date", date);

        String foobar = "http://example.com/rules?foo=bar&baz=hello";
        String barfoo = "http://example.com/rules?baz=hello&foo=bar";

        HMACConfig config = new HMACConfig();
        // Query parameters are sorted before signing, so listing foo and baz in either order must
        // give the same signature.
        HTTPHeader foobarSig = HMAC.sign(config, kp, method, foobar, headers);
        HTTPHeader barfooSig = HMAC.sign(config, kp, method, barfoo, headers);

        assertEquals(0, foobarSig.compareTo(barfooSig));
    }
}
