package org.brametro.tools;

import java.util.Locale;

import junit.framework.TestCase;

/**
 * Base of the tests that read numbers formatted in the default locale: they run in Locale.US.
 */
public abstract class UsLocaleTestCase extends TestCase {

    private Locale locale;

    @Override
    protected void setUp() throws Exception {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @Override
    protected void tearDown() throws Exception {
        Locale.setDefault(locale);
    }
}
