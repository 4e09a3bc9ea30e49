/*
 * Rejects every hostname: verify always returns false, so any HTTPS connection that uses this
 * verifier fails hostname verification.
 */
package lee.gokho.lib_common.network.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * <p>
 * 说明:https hostname 校验，所有 hostname 均不通过
 */
public class HostNameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return false;
    }
}
