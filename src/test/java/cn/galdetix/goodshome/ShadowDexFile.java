package cn.galdetix.goodshome;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the app's dex files, which a JVM has not got: a DexFile lists the classes of the
 * class path's folders (the app's compiled classes, with the AARs' classes unpacked among them), as
 * the APK's dex would. ARouter's init scans them for the route tables its annotation processor
 * wrote (com.alibaba.android.arouter.routes). Registered for all tests in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> classNames;

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        return classNames().toArray(new String[0]);
    }

    private static synchronized List<String> classNames() {
        if (classNames != null) return classNames;
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources(""))) {
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(root::relativize).map(Path::toString).filter(f -> f.endsWith(".class"))
                            .forEach(f -> names.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classNames = names;
    }
}
