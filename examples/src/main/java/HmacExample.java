/*
 * The same config, key pair, headers and path feed both HMAC.sign and HMAC.validate; only the
 * method differs in the second check.
 */
import com.mimenix.analytics.hmac.Client;
import com.mimenix.analytics.hmac.HMAC;
import com.mimenix.analytics.hmac.HMACConfig;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.hmac.HTTPHeader;
import com.mimenix.analytics.hmac.HTTPHeaders;

/**
 * Signs a request for a path with a new key pair, then checks the signature as a server would.
 */
public class HmacExample {
	public static void main(String[] args) throws Exception {
		HMACConfig config = new HMACConfig();
		HMACKeyPair kp = HMAC.generateAPIKeypair();
		String path = args.length > 0 ? args[0] : "/organizations/acme/rules?b=2&a=1";
		// A fixed date string that goes into the Date header and is passed again to validate, so
		// the signer and the checker see the same value.
		String date = "Wed, 16 Dec 2026 09:00:00 GMT";

		HTTPHeaders headers = new HTTPHeaders();
		headers.addHeader("Date", date);
		headers.addHeader("x-hmac-user", "alice");

		HTTPHeader auth = HMAC.sign(config, kp, Client.Method.GET, path, headers);
		System.out.println(auth.getKey() + ": " + auth.getValue());
		// Reuses the signature made for GET with POST, so the printed result shows whether the
		// method is part of what is signed.
		System.out.println("valid: " + HMAC.validate(config, kp, auth, date, Client.Method.GET, headers, path));
		System.out.println("valid for POST: "
				+ HMAC.validate(config, kp, auth, date, Client.Method.POST, headers, path));
	}
}
