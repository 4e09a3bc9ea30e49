package com.allatro.host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter: on a phone, ARouter.init() finds its route tables
 * (com.alibaba.android.arouter.routes.ARouter$$Root$$*, $$Interceptors$$*, $$Providers$$*) by listing the
 * classes in the APK's dex files (ClassUtils.getFileNameByPackageName). Under Robolectric there is no APK and
 * the scan finds nothing. This shadow lists the same package from the JVM class path instead: directories
 * (target/classes, target/test-classes) and jars. ARouter and the app stay as they are.
 *
 * <p>Registered for every test in src/test/resources/robolectric.properties ({@code shadows=...}). Robolectric
 * then instruments ClassUtils itself; no instrumentedPackages entry is needed.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException {
        String dir = packageName.replace('.', '/');
        // The set is sorted, and a class seen in more than one root is listed once.
        Set<String> classNames = new TreeSet<>();
        ClassLoader loader = ShadowARouterClassUtils.class.getClassLoader();
        // There is one URL per class-path root holding the package, so routes in target/classes
        // and in several jars are all found.
        Enumeration<URL> roots = loader.getResources(dir);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            // URLs with other protocols add nothing.
            if ("file".equals(url.getProtocol())) {
                Path base = toPath(url);
                try (Stream<Path> files = Files.walk(base)) {
                    // Paths are relative to the package directory, so the package is put back in
                    // front. A Windows path "sub\X.class" becomes packageName + ".sub.X".
                    files.filter(f -> f.toString().endsWith(".class")).forEach(f -> classNames.add(
                            packageName + "." + toClassName(base.relativize(f).toString().replace('\\', '/'))));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // Without caches the JarFile belongs to this connection alone, so closing it below
                // closes no shared copy.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // Jar entries hold full paths, so no prefix is added. The trailing slash
                        // keeps a package like "a/bc" out of a scan of "a/b".
                        if (name.startsWith(dir + "/") && name.endsWith(".class")) {
                            classNames.add(toClassName(name));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    /** "a/b/C$$D.class" -> "a.b.C$$D" */
    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static Path toPath(URL url) throws IOException {
        try {
            return Paths.get(url.toURI());
        } catch (URISyntaxException e) {
            // This keeps IOException as the only checked exception the shadowed method declares.
            throw new IOException(e);
        }
    }
}
