/*
 * Opens a stream for a URL: file URLs with a host go through FileInputStream, all others through
 * URL.openStream.
 */
package org.brametro.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLStreamHelper {

    //Disable instantiation
    private URLStreamHelper() {
        super();
    }

    public static InputStream openStream(URL url) throws IOException {
        if ((url.getProtocol()).equals("file") && url.getHost().length()>0) {
            String ss = url.toString();
            //remove "file:" prefix
            ss = ss.substring("file:".length());
            File f = new File(ss);
            return new FileInputStream(f);
        } else {
            return url.openStream();
        }
    }

}
