/*
 * Answers every password authentication request with the same user name and password, whatever
 * host, port or scheme is asking.
 */
package app.ui;

import com.norvitro.farmacatrico.MjpegActivity;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Supplies fixed credentials for the MJPEG stream.
 */
public class DefaultCredentialsAuthenticator extends Authenticator {
    public DefaultCredentialsAuthenticator(MjpegActivity activity) {
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // A new PasswordAuthentication is built on each call, so no two callers share one char
        // array.
        return new PasswordAuthentication("admin", "admin".toCharArray());
    }
}
