/*
 * Static helpers that load classpath resources relative to a given class through
 * Class.getResourceAsStream, returning them as a raw stream, bytes, decoded text, per-line
 * callbacks, Properties or a PropertyResourceBundle. Every argument is null-checked up front,
 * throwing NullPointerException that names it. "Required" variants throw IllegalStateException
 * when the resource is absent and wrap any IOException in one as well, while "Optional" variants
 * return null or an empty Optional instead. Methods that read the stream themselves close it; the
 * two stream-returning methods leave closing to the caller.
 */
package org.brametro.tools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Optional;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

public class ResourceToolbox
{
    private static final Logger logger = Logger.getLogger(ResourceToolbox.class);

    /**
     * Only static members, so instances are never needed.
     */
    private ResourceToolbox()
    {
    }

    /**
     * Serves both as the chunk size for byte copying and as the BufferedReader capacity.
     */
    private static final int BUFFER_SIZE=8192;

    /**
     * Returns null when the resource is not found; the caller owns and must close a non-null
     * stream.
     */
    public static InputStream getOptionalAsStream(Class<?> clazz, String resource)
    {
        if (clazz==null)
            throw new NullPointerException("clazz is null");
        if (resource==null)
            throw new NullPointerException("resource is null");
        return clazz.getResourceAsStream(resource);
    }

    public static InputStream getRequiredAsStream(Class<?> clazz, String resource)
    {
        if (clazz==null)
            throw new NullPointerException("clazz is null");
        if (resource==null)
            throw new NullPointerException("resource is null");
        var is=clazz.getResourceAsStream(resource);
        // Turns a missing resource into an exception carrying the path and the anchor class, since
        // relative paths resolve against that class's package.
        if (is==null)
            throw new IllegalStateException("Resource ["+resource+"] not found (relative to "+clazz.getName()+")");
        return is;
    }

    public static byte[] getRequiredAsBytes(Class<?> clazz, String resource)
    {
        if (clazz == null)
            throw new NullPointerException("clazz is null");
        if (resource == null)
            throw new NullPointerException("resource is null");
        try
        {
            // A null resource is allowed in try-with-resources (close is just skipped), which is
            // why the missing-resource check can sit inside the blocks.
            try (var is = clazz.getResourceAsStream(resource))
            {
                try (var output = new ByteArrayOutputStream())
                {
                    if (is == null)
                        throw new IllegalStateException("Resource [" + resource + "] not found (relative to " + clazz.getName() + ")");
                    var buf = new byte[BUFFER_SIZE];
                    int len;
                    // read returns -1 only at end of stream; a 20000-byte resource is copied as
                    // chunks of 8192, 8192 and 3616 bytes.
                    while ((len = is.read(buf)) >= 0)
                    {
                        output.write(buf, 0, len);
                    }
                    return output.toByteArray();
                }
            }
        }
        catch (IOException e)
        {
            // Covers failures from reading as well as from closing either stream.
            throw new IllegalStateException("Cannot load resource [" + resource + "] (relative to " + clazz.getName() + ")", e);
        }
    }

    public static String getRequiredAsString(Class<?> clazz, String resource, Charset cs)
    {
        if (cs==null)
            throw new NullPointerException("cs is null");
        // Decodes the whole resource in one go, so memory use grows with resource size; delegation
        // supplies the clazz and resource checks.
        return new String(getRequiredAsBytes(clazz,resource),cs);
    }

    public static void getRequiredAsLines(Class<?> clazz, String resource, Charset cs, Consumer<String> linesConsumer)
    {
        if (linesConsumer==null)
            throw new NullPointerException("linesConsumer is null");
        // Adapts to the numbered overload, discarding the line number; a null linesConsumer is
        // rejected here before the lambda could hide it.
        getRequiredAsLines(clazz, resource, cs, (line,lineNumber)->linesConsumer.accept(line));
    }

    public static void getRequiredAsLines(Class<?> clazz, String resource, Charset cs, BiConsumer<String,Integer> linesConsumer)
    {
        if (clazz == null)
            throw new NullPointerException("clazz is null");
        if (resource == null)
            throw new NullPointerException("resource is null");
        if (cs == null)
            throw new NullPointerException("cs is null");
        if (linesConsumer==null)
            throw new NullPointerException("linesConsumer is null");
        try
        {
            try (var is = clazz.getResourceAsStream(resource))
            {
                if (is == null)
                    throw new IllegalStateException("Resource [" + resource + "] not found (relative to " + clazz.getName() + ")");
                try (var br = new BufferedReader(new InputStreamReader(is, cs), BUFFER_SIZE))
                {
                    String line;
                    // Numbers start at 1; readLine strips line terminators, so an empty resource
                    // yields no calls and a final trailing newline adds no empty line.
                    var lineNumber=1;
                    while ((line = br.readLine()) != null)
                    {
                        // The consumer runs while the stream is still open, and any runtime
                        // exception it throws propagates unwrapped after the resources are closed.
                        linesConsumer.accept(line,lineNumber++);
                    }
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot load resource [" + resource + "] (relative to " + clazz.getName() + ")", e);
        }

    }

    public static Properties getRequiredAsProperties(Class<?> clazz, String resource)
    {
        if (clazz == null)
            throw new NullPointerException("clazz is null");
        if (resource == null)
            throw new NullPointerException("resource is null");
        try
        {
            try (var is = clazz.getResourceAsStream(resource))
            {
                if (is == null)
                    throw new IllegalStateException("Resource [" + resource + "] not found (relative to " + clazz.getName() + ")");
                var result = new Properties();
                // Properties.load on a byte stream decodes as ISO 8859-1, so non-Latin characters
                // need escapes in the file.
                result.load(is);
                return result;
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot load resource [" + resource + "] (relative to " + clazz.getName() + ")", e);
        }
    }

    public static PropertyResourceBundle getRequiredAsPropertyResourceBundle(Class<?> clazz, String resource)
    {
        if (clazz == null)
            throw new NullPointerException("clazz is null");
        if (resource == null)
            throw new NullPointerException("resource is null");
        try
        {
            try (var is = clazz.getResourceAsStream(resource))
            {
                if (is == null)
                    throw new IllegalStateException("Resource [" + resource + "] not found (relative to " + clazz.getName() + ")");
                // The constructor reads the whole stream, so closing it on return leaves the
                // bundle usable.
                return new PropertyResourceBundle(is);
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot load resource [" + resource + "] (relative to " + clazz.getName() + ")", e);
        }
    }

    public static Optional<PropertyResourceBundle> getOptionalAsPropertyResourceBundle(Class<?> clazz, String resource)
    {
        if (clazz == null)
            throw new NullPointerException("clazz is null");
        if (resource == null)
            throw new NullPointerException("resource is null");
        try
        {
            try (var is = clazz.getResourceAsStream(resource))
            {
                if (is == null)
                    return Optional.empty();
                return Optional.of(new PropertyResourceBundle(is));
            }
        }
        catch (IOException e)
        {
            // A read failure is logged and then reported exactly like absence, so callers cannot
            // tell an unreadable resource from a missing one.
            logger.error("Cannot load resource ["+resource+"] (relative to "+clazz.getName()+")",e);
            return Optional.empty();
        }
    }

}
