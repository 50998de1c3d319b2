/*
 * Build step run by exec-maven-plugin (JDK only): expands the AARs that maven-dependency-plugin
 * copied to target/aar, runs Debian's aapt over the app's and the libraries' resources, writes
 * Robolectric's test_config.properties, and turns stubs/fastDictionary.sql into the SQLite file
 * that the storage replacement serves.
 *
 * Usage: java build/Prep.java <project dir> <framework-res.apk>
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Builds the classpath additions, resource package, Robolectric config and test database in that
 * order; each external tool's exit code is checked, so a failed step stops the build.
 */
public class Prep {
    public static void main(String[] args) throws Exception {
        // The project directory comes first on the command line and the framework resource APK
        // second; both are needed and a missing one throws ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        // Filled in step by expand, one entry each per AAR that has resources, so the -S list and
        // the extra packages line up in the same sorted AAR order.
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        expand(target.resolve("aar/main"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        // Test AARs only add classes: with null lists their resources are still unpacked but never
        // passed to aapt.
        expand(target.resolve("aar/test"), target.resolve("test-classes"), target.resolve("aar-res"), null, null);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        // aapt writes R.java under this directory and needs it to exist beforehand.
        Files.createDirectories(rDir);
        // -m puts each R.java in its package's directory; --auto-add-overlay lets the library
        // directories add resources the app does not define instead of only overriding existing
        // ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "-m",
                "-M", manifest.toString(), "-I", args[1], "-S", base.resolve("src/main/res").toString()));
        // Appended after the app's own res directory; aapt takes the first match from left to
        // right, so an app resource wins over a library one of the same name.
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        // --extra-packages writes one more R class for each library package, colon-separated.
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", rDir.toString(),
                "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        run(cmd, null);

        // Robolectric looks this file up on the test classpath at com/android/tools.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.pelvolia.alllang\n");

        Path db = target.resolve("storage/fastDictionary.sqlite");
        Files.createDirectories(db.getParent());
        // Removed first so sqlite3 runs the script against an empty file instead of one left by an
        // earlier build, where creating the same tables again would fail.
        Files.deleteIfExists(db);
        // The SQL script is fed to sqlite3 on standard input.
        run(List.of("sqlite3", db.toString()), base.resolve("stubs/fastDictionary.sql").toFile());
    }

    /**
     * Unpacks every AAR in aars: class files go into classes, resources into resOut/<aar
     * name>/res, and when resDirs is given each AAR that had resources adds its res directory and
     * manifest package.
     */
    static void expand(Path aars, Path classes, Path resOut, List<String> resDirs, List<String> packages) throws IOException {
        // A missing directory means no AARs of that kind and is not an error.
        if (!Files.isDirectory(aars)) return;
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            ds.forEach(files::add);
        }
        // Sorted so the run is repeatable: when two AARs hold the same class file, the later name
        // overwrites the earlier one.
        Collections.sort(files);
        for (Path aar : files) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Path res = resOut.resolve(name);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().equals("classes.jar")) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (e.getName().startsWith("res/")) {
                        hasRes = true;
                        // Entries keep their res/ prefix, so the directory handed to aapt is
                        // resOut/<name>/res.
                        copy(zip.getInputStream(e), res.resolve(e.getName()));
                    } else if (e.getName().equals("AndroidManifest.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                        // Takes the first package attribute in the manifest text; a manifest
                        // without one leaves pkg null.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
                        if (m.find()) pkg = m.group(1);
                    }
                }
            }
            if (hasRes && resDirs != null) {
                resDirs.add(res.resolve("res").toString());
                packages.add(pkg);
            }
        }
    }

    /**
     * Copies every file entry of a nested jar under to, keeping its path inside the jar.
     */
    static void unjar(InputStream in, Path to) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are skipped, so signature files and jar manifests from different
            // libraries never land in the classes directory.
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) copy(jar, to.resolve(e.getName()));
        }
    }

    /**
     * Creates missing parent directories, then writes the stream's remaining bytes, replacing any
     * existing file; on a ZipInputStream that is just the current entry.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readAllBytes());
    }

    /**
     * Runs the command with its output shown on this process's console, optionally feeding a file
     * to its standard input, and waits for it to finish.
     */
    static void run(List<String> cmd, File input) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).inheritIO();
        if (input != null) pb.redirectInput(input);
        int rc = pb.start().waitFor();
        // A non-zero exit code ends the build step with the tool's name and code.
        if (rc != 0) throw new IllegalStateException(cmd.get(0) + " failed with " + rc);
    }
}
